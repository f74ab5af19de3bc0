/*
 * Contract for storing an array of images and returning an image for a URL.
 */
import java.awt.Image;
import java.net.URL;

public interface ImageProvider {

   public abstract void setImages(Image[] array);
   public abstract Image getImage(URL url);

}
