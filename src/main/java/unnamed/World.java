package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/** The scene: its size, ground rectangles and portals; its objects are GameState.sprites. */
public final class World {
	public short bannerId;

	public static short width, height;

	/** x, y, w, h: the ground's top is y. */
	public static short[][] grounds = new short[0][];

	/** x, y, w, h, scene, entry x, entry y */
	public static short[][] portals = new short[0][];

	/** byte count; each short x, y, w, h, scene, entry x, entry y. */
	public static void readPortals(DataInputStream rd) throws IOException {
		portals = new short[rd.readByte()][7];
		for (int i = 0; i < portals.length; i++) {
			for (int k = 0; k < 7; k++) {
				portals[i][k] = rd.readShort();
			}
		}
	}

	/**
	 * short width, short height; byte ground count, each short x, y, w, h, range; short object count,
	 * each byte category, short type id, short id, short x, short y, byte drop type, short drop
	 * index, short record count and the records (short type, then EventRecord's data).
	 */
	public static void readAreas(DataInputStream rd) throws IOException {
		width = rd.readShort();
		height = rd.readShort();
		grounds = new short[rd.readByte()][4];
		for (int i = 0; i < grounds.length; i++) {
			for (int k = 0; k < 4; k++) {
				grounds[i][k] = rd.readShort();
			}
			GameState.platforms.addElement(new Platform(grounds[i], rd.readShort()));
		}
		int count = rd.readShort();
		for (int i = 0; i < count; i++) {
			byte category = rd.readByte();
			short typeId = rd.readShort();
			byte layer = GameData.objectTypes[typeId].layer;
			LevelObject object;
			if (category == 1) {
				object = new Mechanism(layer, typeId);
			} else if (category == 0) {
				object = new LevelObject(layer, typeId);
			} else if (typeId == 1) {
				object = new Cart(layer, typeId);
			} else if (GameData.objectTypes[typeId].power > 0) {
				object = new DamageSprite(layer, typeId);
			} else if (GameData.objectTypes[typeId].animationId >= 21 && GameData.objectTypes[typeId].animationId <= 23) {
				object = new PickupItem(layer, typeId);
			} else {
				object = new LevelObject(layer, typeId);
			}
			object.category = category;
			object.id = rd.readShort();
			object.x = rd.readShort();
			object.y = rd.readShort();
			object.dropType = rd.readByte();
			object.dropIndex = rd.readShort();
			object.events = readRecords(rd);
			if (object instanceof Cart) {
				((Cart) object).startX = object.x;
				((Cart) object).startY = object.y;
			}
			GameState.sprites.addElement(object);
		}
	}

	public static EventRecord[] readRecords(DataInputStream rd) throws IOException {
		EventRecord[] records = new EventRecord[rd.readShort()];
		for (int i = 0; i < records.length; i++) {
			records[i] = new EventRecord();
			records[i].recordType = rd.readShort();
			records[i].readFrom(rd);
		}
		return records.length == 0 ? null : records;
	}

	/** Background, portals, then the objects behind the player. */
	public static void paint(Graphics g) {
		g.setColor(GameState.sceneType == 0 ? 0x1F3A4D : 0x2D2238);
		g.fillRect(0, 0, ScreenLayout.screenWidth, ScreenLayout.screenHeight);
		g.setColor(0x66CCFF);
		for (int i = 0; i < portals.length; i++) {
			g.drawRect(GameState.camera.x + portals[i][0] - GameState.camera.offsetX, GameState.camera.y + portals[i][1] - GameState.camera.offsetY, portals[i][2], portals[i][3]);
		}
		for (int i = 0; i < GameState.sprites.size(); i++) {
			Sprite sprite = (Sprite) GameState.sprites.elementAt(i);
			if (sprite.isVisible() && (sprite.category == 0 ? GameData.objectTypes[sprite.typeId].layer == 0 : sprite.typeId != 43)) {
				sprite.paint(g);
			}
		}
	}

	/** Updates the triggers and the objects; true while one of them runs a script. */
	public static boolean update() {
		boolean script = GameState.triggers.update();
		for (int i = 0; i < GameState.sprites.size(); i++) {
			LevelObject object = (LevelObject) GameState.sprites.elementAt(i);
			if (object.isActive() && object.update()) {
				script = true;
			}
		}
		if (script && !GameState.camera.ready) {
			GameState.camera.update();
		}
		if (GameState.sceneTarget >= 0) {
			GameState.nextScene = GameState.sceneTarget;
			GameState.entryX = GameState.sceneX;
			GameState.entryY = GameState.sceneY;
			GameState.specialEntry = GameState.sceneMode == 1;
			GameState.sceneTarget = -1;
		}
		return script;
	}

	/** The top of a ground under x between y and newY; -1 none, -2 when newY is past the scene's bottom. */
	public static short checkGround(short x, short y, short newY) {
		for (int i = 0; i < grounds.length; i++) {
			if (x >= grounds[i][0] && x < grounds[i][0] + grounds[i][2] && grounds[i][1] >= y && grounds[i][1] <= newY) {
				return grounds[i][1];
			}
		}
		return (short) (newY >= height ? -2 : -1);
	}

	/** True when a ground rectangle covers x between top and bottom: a wall. */
	public static boolean isSolid(int x, int top, int bottom) {
		for (int i = 0; i < grounds.length; i++) {
			if (x >= grounds[i][0] && x < grounds[i][0] + grounds[i][2] && grounds[i][1] <= bottom && grounds[i][1] + grounds[i][3] > top) {
				return true;
			}
		}
		return x < 0 || x >= width;
	}

	/** The portal the player's box stands in, entered: sets the scene and entry to go to. */
	public static void checkPortals(int px, int py, int pw, int ph) {
		for (int i = 0; i < portals.length; i++) {
			if (px + pw > portals[i][0] && px < portals[i][0] + portals[i][2] && py + ph > portals[i][1] && py < portals[i][1] + portals[i][3]) {
				GameState.nextScene = portals[i][4];
				GameState.entryX = portals[i][5];
				GameState.entryY = portals[i][6];
				GameState.specialEntry = false;
			}
		}
	}
}
