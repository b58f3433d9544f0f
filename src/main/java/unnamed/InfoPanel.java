package unnamed;

import javax.microedition.lcdui.Graphics;

/** An animation standing alone at x, y: menu portraits, the level-clear and the banner animations. */
public final class InfoPanel implements AnimationOwner {
	public Animation sprite;

	public int x, y;

	/** 0 x, y is the top left; 1 the centre; 2 the top centre. */
	public byte anchor;

	/** The frame shown; setting it to 0 restarts the action. */
	public int index;

	public boolean hidden;

	/** Loops, at x, y. */
	public InfoPanel(Animation data, int x, int y) {
		sprite = new Animation(data, this);
		this.x = x;
		this.y = y;
	}

	/** Plays animation id once at the screen's centre (anchor 1) or top centre (anchor 2), then hides. */
	public InfoPanel(short id, byte anchor) {
		this(ImageCache.getAnimation(id), ScreenLayout.screenWidth >> 1, anchor == 1 ? ScreenLayout.screenHeight >> 1 : 50);
		this.anchor = anchor;
		sprite.repeat = -1;
	}

	/** Plays the given action. */
	public void setAction(int action) {
		sprite.play(action);
		index = 0;
	}

	public void update() {
		sprite.setFrame(index);
		sprite.tick();
		index = sprite.getFrame();
	}

	public void paint(Graphics g) {
		if (!hidden) {
			sprite.draw(g);
		}
	}

	public int getX() {
		return anchor == 0 ? x : x - sprite.sheet.frameWidth / 2;
	}

	public int getY() {
		return anchor == 1 ? y - sprite.sheet.frameHeight / 2 : y;
	}

	public byte getTag() {
		return 0;
	}

	/** A played-once panel hides; the level-clear one ends the level clear. */
	public void onExit() {
		hidden = true;
		if (anchor == 1) {
			GameState.levelCleared = false;
		}
	}
}
