package unnamed;

/** The view on the scene: offsetX/offsetY scroll it, x/y place it on the screen. */
public final class Camera {
	/** Where the target stands in the view: facing right (0) it keeps to the left, facing left to the right. */
	public static short leftOffsetX = 110, leftOffsetY = 130, rightOffsetX = 186, rightOffsetY = 130;

	public static final int STEP = 8;

	public short offsetX, offsetY, x, y;

	public Sprite target;

	/** False while a script's camera move is on its way. */
	public boolean ready = true;

	public short followX = leftOffsetX, followY = leftOffsetY, destX, destY;

	public void reset() {
		ready = true;
		x = 0;
		y = 0;
	}

	public void setOffset(short followX, short followY) {
		this.followX = followX;
		this.followY = followY;
	}

	public void centerOnTarget() {
		offsetX = clampX(target.x - followX);
		offsetY = clampY(target.y - followY);
	}

	/** Pans to the point (the view's centre) and holds there. */
	public void moveTo(short px, short py) {
		destX = clampX(px - ScreenLayout.screenWidth / 2);
		destY = clampY(py - ScreenLayout.screenHeight / 2);
		ready = false;
	}

	public void focus(Sprite sprite) {
		moveTo(sprite.x, sprite.y);
	}

	public void follow(Sprite sprite) {
		target = sprite;
		moveTo((short) (sprite.x - followX + ScreenLayout.screenWidth / 2), (short) (sprite.y - followY + ScreenLayout.screenHeight / 2));
	}

	public void update() {
		if (!ready) {
			offsetX = approach(offsetX, destX);
			offsetY = approach(offsetY, destY);
			ready = offsetX == destX && offsetY == destY;
			return;
		}
		if (target == GameState.player) {
			if (GameState.player.facing == 0) {
				setOffset(leftOffsetX, leftOffsetY);
			} else {
				setOffset(rightOffsetX, rightOffsetY);
			}
		}
		offsetX = approach(offsetX, clampX(target.x - followX));
		offsetY = approach(offsetY, clampY(target.y - followY));
	}

	private static short approach(short from, short to) {
		return (short) (from < to ? Math.min(from + STEP, to) : Math.max(from - STEP, to));
	}

	private static short clampX(int ox) {
		return (short) Math.max(0, Math.min(ox, World.width - ScreenLayout.screenWidth));
	}

	private static short clampY(int oy) {
		return (short) Math.max(0, Math.min(oy, World.height - ScreenLayout.screenHeight));
	}
}
