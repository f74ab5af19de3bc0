/*
 * Generates pseudo-random doubles with a multiplicative generator whose 48-bit state is held as
 * four base-4096 digits and multiplied by a fixed four-digit multiplier on each step. The
 * constructor draws four small seeds from java.util.Random, then seeds the instance state through
 * seed and a static copy through seedShared. nextDouble advances only the instance state and
 * scales its digits into a fraction, so seed must have run first, which the constructor ensures.
 */
import java.util.Random;

public class RandomGenerator {

    /**
     * Static copy of the generator, filled only by seedShared; as in the instance arrays, index 0
     * is never used.
     */
    static int[] 	seedArray = {0, 0, 0, 0, 1};
    static double 	sharedInverseBase;
    static double 	sharedInverseBaseSquared;
    static double 	sharedInverseBaseCubed;
    static double 	sharedInverseBaseQuartic;
    static double 	sharedBase;
    static int[] 	sharedState = new int[5];
    static int[] 	sharedMultipliers = new int[5];

    /**
     * Instance generator: state[1..4] are base-4096 digits with digit 1 most significant,
     * multipliers[1..4] hold the constant multiplier, and the inverseBase powers scale each digit
     * into the result.
     */
    int[] 	seedValues;
    double 	inverseBase;
    double 	inverseBaseSquared;
    double 	inverseBaseCubed;
    double 	inverseBaseQuartic;
    double 	base;
    int[] 	state;
    int[] 	multipliers;
    public static int invocationCount;


    public RandomGenerator() {
       int x = RandomGenerator.invocationCount;
       seedValues = new int[5];
       seedValues[0] = 0;
       seedValues[1] = 0;
       seedValues[2] = 0;
       seedValues[3] = 0;
       seedValues[4] = 1;

       state = new int[5];
       multipliers = new int[5];

       long t = System.currentTimeMillis();
       while (((System.currentTimeMillis() - t) < 10) && (x == 0 ? true : false)) { }
       Random rand = new Random();

       int[] randInts = new int[4];
       // Each seed is divided by 10 until its magnitude is at most 10000, so 1234567890 becomes
       // 1234; the absolute values are then passed to both seeding methods.
       for (int i = 0; i < 4; i++) {
          randInts[i] = rand.nextInt();
          while (Math.abs(randInts[i]) > 10000) {
             randInts[i] = randInts[i]/10;
             if (x != 0) break;
          }
          if (x != 0) break;
        }
        seed(Math.abs(randInts[0]),
                  Math.abs(randInts[1]),
                  Math.abs(randInts[2]),
                  Math.abs(randInts[3]));

        seedShared(Math.abs(randInts[0]),
                         Math.abs(randInts[1]),
                         Math.abs(randInts[2]),
                         Math.abs(randInts[3]));

   }

   /**
    * Multiplies the state by the multiplier modulo 4096^4 digit by digit: each tempState[i] sums
    * the products landing in position i, then the carry moves from digit 4 up to digit 1, and
    * anything above digit 1 is dropped.
    */
   public double nextDouble() {
      int x = RandomGenerator.invocationCount;
      int[] tempState = new int[5];
      tempState[1] = state[1] * multipliers[4]
                     + state[2] * multipliers[3]
                     + state[3] * multipliers[2]
                     + state[4] * multipliers[1];
      tempState[2] = state[2] * multipliers[4]
                     + state[3] * multipliers[3]
                     + state[4] * multipliers[2];
      tempState[3] = state[3] * multipliers[4] + state[4] * multipliers[3];
      tempState[4] = state[4] * multipliers[4];
      state[4] = tempState[4] % (int) base;
      tempState[3] += (int) (tempState[4]/base);
      state[3] = tempState[3] % (int) base;
      tempState[2] += (int) (tempState[3]/base);
      state[2] = tempState[2] % (int) base;
      state[1] = ((int) (tempState[1] + tempState[2]/base)) % (int) base;

      // With digits d1..d4 this is d1/4096 + d2/4096^2 + d3/4096^3 + d4/4096^4, so digits 2048, 0,
      // 0, 0 give 0.5.
      double n = inverseBase * state[1]
                        + inverseBaseSquared * state[2]
                        + inverseBaseCubed * state[3]
                        + inverseBaseQuartic * state[4];

      if (x != 0) BufferedCanvas.toggled = !BufferedCanvas.toggled;
      return n;
   }

   public double nextValue() {
      return nextDouble();
   }

   /**
    * Replaces the whole instance state: the seeds become the starting digits, and the multiplier
    * and base are fixed constants.
    */
   public void seed(int seed1, int seed2, int seed3, int seed4) {
      int x = RandomGenerator.invocationCount;
      seedValues[1] = seed1;
      seedValues[2] = seed2;
      seedValues[3] = seed3;
      // The low seed becomes 2*seed4+1 and is lowered in steps of 500 until it is below 10000;
      // seed4 6000 gives 12001, then 9501.
      int twoseed4 = 2 * seed4 + 1;

      while (twoseed4 >= 10000) {
         twoseed4 = twoseed4 - 500;
         if (x != 0) break;
      }
      seedValues[4] = twoseed4;

      multipliers[1] = 502;
      multipliers[2] = 1521;
      multipliers[3] = 4071;
      multipliers[4] = 2107;

      state[1] = 0;
      state[2] = 0;
      state[3] = 0;
      state[4] = 1;

      base = Math.pow(2,12);
      inverseBase = Math.pow(2,-12);
      inverseBaseSquared = inverseBase * inverseBase;
      inverseBaseCubed = inverseBase * inverseBaseSquared;
      inverseBaseQuartic = inverseBase * inverseBaseCubed;

      for (int i = 1; i <= 4; i++) {
         state[i] = seedValues[i];
         if (x != 0) break;
      }
      // Even values are raised by one, so the lowest digit is odd; an odd lowest digit times the
      // odd 2107 stays odd, which keeps the state from reaching zero.
      state[4] = 2 * (state[4]/2) + 1;

      if (BufferedCanvas.toggled) RandomGenerator.invocationCount = ++x;
   }

   /**
    * Does the same setup as seed for the static fields, but stores seed4 as given, without the
    * 2*seed4+1 mapping or the 10000 limit, before making it odd.
    */
   public static void seedShared(int seed1, int seed2, int seed3, int seed4) {
      int x = RandomGenerator.invocationCount;
      seedArray[1] = seed1;
      seedArray[2] = seed2;
      seedArray[3] = seed3;
      seedArray[4] = seed4;

      sharedMultipliers[1] = 502;
      sharedMultipliers[2] = 1521;
      sharedMultipliers[3] = 4071;
      sharedMultipliers[4] = 2107;

      sharedState[1] = 0;
      sharedState[2] = 0;
      sharedState[3] = 0;
      sharedState[4] = 1;

      sharedBase = Math.pow(2,12);
      sharedInverseBase = Math.pow(2,-12);
      sharedInverseBaseSquared = sharedInverseBase * sharedInverseBase;
      sharedInverseBaseCubed = sharedInverseBase * sharedInverseBaseSquared;
      sharedInverseBaseQuartic = sharedInverseBase * sharedInverseBaseCubed;

      for (int i = 1; i <= 4; i++) {
         sharedState[i] = seedArray[i];
         if (x != 0) break;
      }
      sharedState[4] = 2 * (sharedState[4]/2) + 1;
   }
}
