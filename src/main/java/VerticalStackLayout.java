/*
 * Lays out an AWT container's children as one top-to-bottom column, each at its preferred height
 * with a fixed gap between them. preferredLayoutSize measures the column. layoutContainer clamps
 * that size to the container, asks computeOrigin where the column's top-left corner goes for the
 * alignment string, then places each child horizontally by the constraint string stored for it in
 * addLayoutComponent. Alignments and constraints are compared against stringTable entries, which
 * the static initializer fills once at class load.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.util.Vector;

public class VerticalStackLayout implements LayoutManager {

   /**
    * Vertical pixels added between consecutive children, not before the first child or after the
    * last.
    */
   private int 		gap;
   /**
    * Compared in computeOrigin against stringTable entries to choose where the column sits.
    */
   private String 	alignment;
   /**
    * Parallel vectors: constraints.elementAt(i) is the constraint string for
    * components.elementAt(i), so both must always change together.
    */
   private Vector 	components;
   private Vector 	constraints;
   public static int invocationCount;

   /**
    * Twelve strings used as alignment and constraint keys; index 0 is the default constraint.
    */
   private static final String[] stringTable;
   static {
      // Each block XORs every character with a key that cycles through five values by position i %
      // 5, then interns the result.
      String[] stringArray = new String[12];
      {
        char[] temp1 = "".toCharArray();
        int k = temp1.length;
        for (int i = 0; i < k; k = k, i++)
          temp1[i] ^= i % 5 == 0 ? 'q' : i % 5 == 1 ? '>' : i % 5 == 2 ? 22 : i % 5 == 3 ? 'P' : 'D';
        stringArray[0] = new String(temp1).intern();
      }
      {
        char[] temp2 = "".toCharArray();
        int m = temp2.length;
        for (int i = 0; i < m; m = m, i++)
          temp2[i] ^= i % 5 == 0 ? 'q' : i % 5 == 1 ? '>' : i % 5 == 2 ? 22 : i % 5 == 3 ? 'P' : 'D';
        stringArray[1] = new String(temp2).intern();
      }
      {
        char[] temp3 = "".toCharArray();
        int j = temp3.length;
        for (int i = 0; i < j; j = j, i++)
          temp3[i] ^= i % 5 == 0 ? 'q' : i % 5 == 1 ? '>' : i % 5 == 2 ? 22 : i % 5 == 3 ? 'P' : 'D';
        stringArray[2] = new String(temp3).intern();
      }
      {
        char[] temp4 = "".toCharArray();
        int k = temp4.length;
        for (int i = 0; i < k; k = k, i++)
          temp4[i] ^= i % 5 == 0 ? 'q' : i % 5 == 1 ? '>' : i % 5 == 2 ? 22 : i % 5 == 3 ? 'P' : 'D';
        stringArray[3] = new String(temp4).intern();
      }
      {
        char[] temp5 = "".toCharArray();
        int m = temp5.length;
        for (int i = 0; i < m; m = m, i++)
          temp5[i] ^= i % 5 == 0 ? 'q' : i % 5 == 1 ? '>' : i % 5 == 2 ? 22 : i % 5 == 3 ? 'P' : 'D';
        stringArray[4] = new String(temp5).intern();
      }
      {
        char[] temp6 = "".toCharArray();
        int j = temp6.length;
        for (int i = 0; i < j; j = j, i++)
          temp6[i] ^= i % 5 == 0 ? 'q' : i % 5 == 1 ? '>' : i % 5 == 2 ? 22 : i % 5 == 3 ? 'P' : 'D';
        stringArray[5] = new String(temp6).intern();
      }
      {
        char[] temp7 = "".toCharArray();
        int k = temp7.length;
        for (int i = 0; i < k; k = k, i++)
          temp7[i] ^= i % 5 == 0 ? 'q' : i % 5 == 1 ? '>' : i % 5 == 2 ? 22 : i % 5 == 3 ? 'P' : 'D';
        stringArray[6] = new String(temp7).intern();
      }
      {
        char[] temp8 = "".toCharArray();
        int m = temp8.length;
        for (int i = 0; i < m; m = m, i++)
          temp8[i] ^= i % 5 == 0 ? 'q' : i % 5 == 1 ? '>' : i % 5 == 2 ? 22 : i % 5 == 3 ? 'P' : 'D';
        stringArray[7] = new String(temp8).intern();
      }
      {
        char[] temp9 = "".toCharArray();
        int j = temp9.length;
        for (int i = 0; i < j; j = j, i++)
          temp9[i] ^= i % 5 == 0 ? 'q' : i % 5 == 1 ? '>' : i % 5 == 2 ? 22 : i % 5 == 3 ? 'P' : 'D';
        stringArray[8] = new String(temp9).intern();
      }
      {
        char[] temp10 = "".toCharArray();
        int k = temp10.length;
        for (int i = 0; i < k; k = k, i++)
          temp10[i] ^= i % 5 == 0 ? 'q' : i % 5 == 1 ? '>' : i % 5 == 2 ? 22 : i % 5 == 3 ? 'P' : 'D';
        stringArray[9] = new String(temp10).intern();
      }
      {
        char[] temp11 = "".toCharArray();
        int m = temp11.length;
        for (int i = 0; i < m; m = m, i++)
          temp11[i] ^= i % 5 == 0 ? 'q' : i % 5 == 1 ? '>' : i % 5 == 2 ? 22 : i % 5 == 3 ? 'P' : 'D';
        stringArray[10] = new String(temp11).intern();
      }
      {
        char[] temp12 = "".toCharArray();
        int j = temp12.length;
        for (int i = 0; i < j; j = j, i++)
          temp12[i] ^= i % 5 == 0 ? 'q' : i % 5 == 1 ? '>' : i % 5 == 2 ? 22 : i % 5 == 3 ? 'P' : 'D';
        stringArray[11] = new String(temp12).intern();
      }
      stringTable = stringArray;
   }

   /*********************************************************************
    * Create a vert stack layout with the default alignment.
    *********************************************************************/

   public VerticalStackLayout() {
   	// Uses a 2-pixel gap and stringTable[11] as the alignment; computeOrigin never compares
   	// against index 11, so unless that text equals a key it checks, the column is centred both
   	// ways.
   	this(2, stringTable[11]);
   }

   /*********************************************************************
    * Create a vert stack layout with the specified alignment.
    *********************************************************************/
    public VerticalStackLayout(String align) {
    		this(2, align);
    }

    /*********************************************************************
     * Create a vert stack layout with the specified alignment and
     * vertical gap between components.
     * @param gap the vertical gap between each component.
     * @param align the alignment of the stack within the container.
     *********************************************************************/
   public VerticalStackLayout(int gap, String align) {
      this.gap = gap;
      alignment = align;
      components = new Vector();
      constraints = new Vector();
   }

   /**
    * A null constraint falls back to stringTable[0]; adding a component twice records two entries,
    * and layout and removal use the first.
    */
   public void addLayoutComponent(String con, Component comp) {
      if (con == null) con = stringTable[0];
      components.addElement(comp);
      constraints.addElement(con);
   }

   /**
    * Width is the widest child's preferred width and height is the sum of preferred heights plus
    * gap*(n-1), both plus insets; heights 20, 30 and 10, widest 80, gap 2 and insets of 5 give 90
    * by 74. An empty container yields just the insets, since the gap term is floored at zero.
    */
   public Dimension preferredLayoutSize(Container target) {
      int x = VerticalStackLayout.invocationCount;
      int height = 0;
      int width = 0;
      for (int i = 0; i < target.getComponentCount(); i++) {
         if (width < target.getComponent(i).getPreferredSize().width)
            width = target.getComponent(i).getPreferredSize().width;
         height += target.getComponent(i).getPreferredSize().height;
         if (x != 0) break;
      }
      Dimension dim = new Dimension(target.getInsets().left +
                          target.getInsets().right + width,
                          target.getInsets().top +
                          target.getInsets().bottom +
                          (gap * Math.max(0, target.getComponentCount() - 1)) +
                           height);

      if (BufferedCanvas.toggled) VerticalStackLayout.invocationCount = ++x;
      return dim;

   }

   public void layoutContainer(Container target) {
      int x = VerticalStackLayout.invocationCount;
      Insets insets = target.getInsets();
      Dimension size = target.getSize();
      Dimension prefSize = preferredLayoutSize(target);

      // preferredLayoutSize returns a new Dimension, so clamping prefSize alters no other object;
      // the clamped size minus insets is the space the column may use.
      if (prefSize.width > size.width) prefSize.width = size.width;
      if (prefSize.height > size.height) prefSize.height = size.height;

      int availableWidth = prefSize.width - insets.left - insets.right;
      int availableHeight = prefSize.height - insets.top - insets.bottom;
      int componentCount = target.getComponentCount();

      Point start = computeOrigin(insets, size.width, size.height,
                                        availableWidth, availableHeight);

      // Children are visited in container order; one never registered through addLayoutComponent
      // is placed with stringTable[0].
      for (int i = 0; i < componentCount; i++) {
         Component comp = target.getComponent(i);
         Dimension compSize = comp.getPreferredSize();
         int actualWidth = Math.min(compSize.width, availableWidth);
         int index = components.indexOf(comp);
         String constraint = null;
         if (index != -1) {
            constraint = (String) constraints.elementAt(index);
            if (x != 0) {
               BufferedCanvas.toggled = !BufferedCanvas.toggled;
               constraint = stringTable[0];
            }
         } else {
            constraint = stringTable[0];
         }

         // Keys are tested as stringTable[0], [10], then [9], and the first match sets the bounds:
         // [0] stretches to the column width, [10] keeps the child at the left edge, [9] puts it
         // against the right edge, and any other value centres it. A column width of 80 and an
         // actualWidth of 40 put a right-placed child at start.x+40 and a centred one at
         // start.x+20.
         placement: {
            if (constraint.equals(stringTable[0])) {
               comp.setBounds(start.x, start.y, availableWidth, compSize.height);
               if (x == 0) break placement;
            }

            if (constraint.equals(stringTable[10])) {
               comp.setBounds(start.x, start.y, actualWidth, compSize.height);
               if (x == 0) break placement;
            }

            if (constraint.equals(stringTable[9])) {
               comp.setBounds(start.x + availableWidth - actualWidth, start.y, actualWidth, compSize.height);
               if (x != 0) comp.setBounds(start.x + (availableWidth - compSize.width) / 2, start.y, actualWidth, compSize.height);
            } else {
               comp.setBounds(start.x + (availableWidth - actualWidth) / 2, start.y, actualWidth, compSize.height);
            }
         }
         // Child heights are never shrunk; start.y advances by each preferred height plus the gap
         // whatever availableHeight is.
         start.y += compSize.height + gap;
         if (x != 0) break;
      }
   }

   /**
    * The container can never shrink the column below its preferred size.
    */
   public Dimension minimumLayoutSize(Container target) {
      return preferredLayoutSize(target);
   }

   /**
    * Removes only the first entry for the component, from both vectors at once, so their indexes
    * stay paired; an unregistered component is ignored.
    */
   public void removeLayoutComponent(Component comp) {
      int index = components.indexOf(comp);
      if (index != -1) {
         components.removeElementAt(index);
         constraints.removeElementAt(index);
      }
   }

   /**
    * Returns the column's top-left corner. The first of stringTable[3], [1], [6], [4], [8], [7],
    * [5] and [2] that equals the alignment decides it. Horizontal centring uses insets.left +
    * (targetWidth - left - right - availWidth)/2, so width 200, insets of 5 and availWidth 80 give
    * x 60; right-edge positions use targetWidth - insets.right - availWidth, giving 115.
    */
   private Point computeOrigin(Insets insets, int targetWidth, int targetHeight,
  	                                 int availWidth, int availHeight) {

  	  Point p;
  	  int x = VerticalStackLayout.invocationCount;
  	  origin: {
  	  // Keys [3] and [1] centre the column horizontally, at the top and bottom edges.
  	  if (alignment.equals(stringTable[3])) {
  	     p = new Point(insets.left + (targetWidth - insets.left - insets.right -
  		              availWidth) / 2, insets.top);
  	     if (x == 0) break origin;
  	  }
  	  if (alignment.equals(stringTable[1])) {
             p = new Point(insets.left + (targetWidth - insets.left - insets.right -
                              availWidth) / 2,
                          targetHeight - insets.bottom - availHeight);
             if (x == 0) break origin;
          }
          // Keys [6] and [4] centre the column vertically, against the right and left edges.
          if (alignment.equals(stringTable[6])) {
             p = new Point(targetWidth - insets.right - availWidth,
                                insets.top + (targetHeight - insets.top -
                                  insets.bottom - availHeight) / 2);
  	     if (x == 0) break origin;
  	  }
  	  if (alignment.equals(stringTable[4])) {
  	     p = new Point(insets.left, insets.top +
                                (targetHeight - insets.top - insets.bottom -
                                    availHeight) / 2);
  	     if (x == 0) break origin;
  	  }
  	  // Keys [8], [7], [5] and [2] put the column in the top-right, top-left, bottom-right and
  	  // bottom-left corners.
  	  if (alignment.equals(stringTable[8])) {
             p = new Point(targetWidth - insets.right - availWidth, insets.top);
  	     if (x == 0) break origin;
  	  }
  	  if (alignment.equals(stringTable[7])) {
             p = new Point(insets.left, insets.top);
  	     if (x == 0) break origin;
  	  }
  	  if (alignment.equals(stringTable[5])) {
             p = new Point(targetWidth - insets.right - availWidth,
                                   targetHeight - insets.bottom - availHeight);
  	     if (x == 0) break origin;
  	  }
  	  if (alignment.equals(stringTable[2])) {
             p = new Point(insets.left, targetHeight - insets.bottom -
                                      availHeight);
             if (x != 0) p = new Point(insets.left + (targetWidth - insets.left -
                                   insets.right - availWidth) / 2,
                          insets.top + (targetHeight - insets.top -
                          insets.bottom - availHeight) / 2);
          } else {
           // Reached when no key matched, so the column is centred in both directions.
           p = new Point(insets.left + (targetWidth - insets.left -
                 insets.right - availWidth) / 2,
                 insets.top + (targetHeight - insets.top -
                 insets.bottom - availHeight) / 2);
          }
  	  }
          return p;
     }
}
