package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/** Pictures (/img/<type>/<id>.png) and animations (/ani/<id>.bin with /ani/<id>.png), each loaded once. */
public final class ImageCache {
	private static Hashtable cache = new Hashtable();

	public static Image getImage(byte type, short id) {
		String path = "/img/" + type + "/" + id + ".png";
		Image image = (Image) cache.get(path);
		if (image == null) {
			image = ImageLoader.load(path);
			cache.put(path, image);
		}
		return image;
	}

	/**
	 * Animation file: short frame width, short frame height, byte action count; per action byte
	 * first frame, byte frame count, byte box count and the boxes as four shorts.
	 */
	public static Animation getAnimation(short id) {
		String path = "/ani/" + id;
		Animation data = (Animation) cache.get(path);
		if (data == null) {
			try {
				DataInputStream in = new DataInputStream(ImageCache.class.getResourceAsStream(path + ".bin"));
				Image image = ImageLoader.load(path + ".png");
				int w = in.readShort();
				int h = in.readShort();
				byte[][] actions = new byte[in.readByte()][2];
				short[][][] boxes = new short[actions.length][][];
				for (int a = 0; a < actions.length; a++) {
					actions[a][0] = in.readByte();
					actions[a][1] = in.readByte();
					boxes[a] = new short[in.readByte()][4];
					for (int b = 0; b < boxes[a].length; b++) {
						for (int k = 0; k < 4; k++) {
							boxes[a][b][k] = in.readShort();
						}
					}
				}
				in.close();
				data = new Animation(new SpriteSheet(image, (byte) (image.getWidth() / w), (byte) (image.getHeight() / h), 0, 0), actions, boxes);
				cache.put(path, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public static void clear() {
		cache.clear();
	}
}
