package unnamed;

import javax.microedition.lcdui.Graphics;

/** An object of the scene (GameState.sprites) drawn by its animation; as itself it is scenery. */
public class LevelObject extends Sprite implements AnimationOwner {
	public Animation sprite;

	public ScriptRunner scriptRunner = new ScriptRunner();

	public int power;

	/** What it drops when opened: 0 item, 1 weapon, 2 companion, and the index in that table. */
	public byte dropType;

	public short dropIndex;

	public LevelObject() {
	}

	public LevelObject(byte layer, short typeId) {
		this.layer = layer;
		this.typeId = typeId;
		sprite = new Animation(ImageCache.getAnimation(GameData.objectTypes[typeId].animationId), this);
		sprite.play(0);
	}

	/** True while it runs a script. */
	public boolean update() {
		sprite.tick();
		return false;
	}

	public void paint(Graphics g) {
		sprite.draw(g);
	}

	public byte getTag() {
		return 0;
	}

	/** Scenery loops and never ends. */
	public void onExit() {
	}

	/** True when the player's first box touches this object's first box. */
	public boolean touchesPlayer() {
		int[] box = sprite.hitBox(0);
		int[] playerBox = GameState.player.sprite.hitBox(0);
		return x + box[0] + box[2] >= GameState.player.x + playerBox[0] && x + box[0] <= GameState.player.x + playerBox[0] + playerBox[2]
				&& y + box[1] + box[3] >= GameState.player.y + playerBox[1] && y + box[1] <= GameState.player.y + playerBox[1] + playerBox[3];
	}
}
