package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The state that every part of the game shares. */
public final class GameState {
	public static PlayerData player;
	public static Camera camera;
	public static DialogBox textBox;
	public static Music audio = new Music();
	public static TriggerSet triggers;
	public static GracePeriod gracePeriod;

	/** The scene's objects (Sprite), and the lists of what runs beside them. */
	public static Vector sprites = new Vector(), droppedItems = new Vector(), collectedItems = new Vector(), pendingActions = new Vector(), platforms = new Vector(),
			effects = new Vector(), floaters = new Vector(), portraits = new Vector();

	public static boolean[] switches = new boolean[32];
	public static short[] variables = new short[32];
	/** Entries of the character guide that are shown. */
	public static boolean[] unlocked = new boolean[14];

	public static boolean soundOn, controlEnabled = true, menuEnabled = true, confirmActive, menuActive, overlayActive, levelCleared, rescueIntroShown,
			inscriptionIntroShown, sceneLocked, showSmallMap, specialEntry;

	public static short currentScene = -1, nextScene, entryX, entryY;
	/** A script's scene move: the entry x, y and the target scene (-1 none); sceneMode 1 enters in mode 18. */
	public static short sceneX, sceneY, sceneTarget = -1;
	public static byte sceneMode, sceneType, saveSlot, sceneCount;

	static {
		unlocked[0] = true;
	}

	/** Empties the scene's lists before a scene loads. */
	public static void init() {
		sprites.removeAllElements();
		droppedItems.removeAllElements();
		collectedItems.removeAllElements();
		pendingActions.removeAllElements();
		platforms.removeAllElements();
		effects.removeAllElements();
		floaters.removeAllElements();
		portraits.removeAllElements();
		gracePeriod = null;
		controlEnabled = true;
	}

	/** Forgets the game played, back to the state of a new one. */
	public static void reset() {
		audio.stop();
		audio.release();
		init();
		player = null;
		camera = null;
		textBox = null;
		for (int i = 0; i < switches.length; i++) {
			switches[i] = false;
			variables[i] = 0;
		}
		for (int i = 1; i < unlocked.length; i++) {
			unlocked[i] = false;
		}
		levelCleared = rescueIntroShown = inscriptionIntroShown = showSmallMap = specialEntry = false;
		currentScene = -1;
		sceneTarget = -1;
		for (int i = 0; i < sceneCount; i++) {
			GameUtil.accessRecord(false, null, "scene" + i);
		}
	}

	/** The scene's doors and chests, carts and mechanisms, in the layout loadSavedSceneState reads. */
	public static byte[] sceneBlock() throws IOException {
		Vector doors = new Vector(), carts = new Vector(), mechanisms = new Vector();
		for (int i = 0; i < sprites.size(); i++) {
			Sprite sprite = (Sprite) sprites.elementAt(i);
			if (sprite instanceof PickupItem) {
				doors.addElement(sprite);
			} else if (sprite instanceof Cart) {
				carts.addElement(sprite);
			} else if (sprite instanceof Mechanism) {
				mechanisms.addElement(sprite);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(doors.size());
		for (int i = 0; i < doors.size(); i++) {
			PickupItem door = (PickupItem) doors.elementAt(i);
			out.writeByte(door.id);
			// A drop being taken (4) is taken; a full bag (5) leaves it lying (2).
			out.writeByte(door.state == 4 ? 3 : door.state == 5 ? 2 : door.state);
		}
		out.writeByte(carts.size());
		for (int i = 0; i < carts.size(); i++) {
			Cart cart = (Cart) carts.elementAt(i);
			out.writeByte(cart.id);
			out.writeByte(cart.state);
			out.writeBoolean(cart.moving);
			out.writeShort(cart.x);
			out.writeShort(cart.y);
		}
		out.writeByte(mechanisms.size());
		for (int i = 0; i < mechanisms.size(); i++) {
			out.writeByte(((Mechanism) mechanisms.elementAt(i)).id);
			out.writeByte(((Mechanism) mechanisms.elementAt(i)).state);
		}
		return bytes.toByteArray();
	}

	/** Keeps the scene's states in record "scene" + id until the player comes back. */
	public static void storeScene(short id) {
		try {
			GameUtil.accessRecord(false, sceneBlock(), "scene" + id);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Writes record "record" + saveSlot in the layout GameStage.loadFromRecord reads. */
	public static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeShort(currentScene);
			out.writeBoolean(rescueIntroShown);
			out.writeBoolean(inscriptionIntroShown);
			for (int i = 0; i < variables.length; i++) {
				out.writeShort(variables[i]);
			}
			for (int i = 0; i < switches.length; i++) {
				out.writeBoolean(switches[i]);
			}
			for (int i = 0; i < unlocked.length; i++) {
				out.writeBoolean(unlocked[i]);
			}
			player.write(out);
			for (int i = 0; i < sceneCount; i++) {
				byte[] block = GameUtil.accessRecord(true, null, "scene" + i);
				if (block == null) {
					out.writeByte(-1);
				} else {
					out.write(block);
				}
			}
			out.write(sceneBlock());
			GameUtil.accessRecord(false, bytes.toByteArray(), "record" + saveSlot);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void drawSoftKeys(Graphics g, String left, String right, int color) {
		g.setFont(ScreenLayout.smallFont);
		g.setColor(color);
		g.drawString(left, 2, ScreenLayout.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString(right, ScreenLayout.screenWidth - 2, ScreenLayout.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}
}
