package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/** Jess: moves, jumps, opens doors, takes hits, and keeps the bag, slots and counts the HUD and menu show. */
public final class PlayerData extends Sprite implements AnimationOwner {
	public static final int SPEED = 4, GRAVITY = 2, MAX_FALL = 12, JUMP = 14;

	public Animation sprite;

	/** lives, attack, defense, bag cells, pistol ammo, rate (GameConfig.playerSetup) */
	public byte[] setup;

	/** Lives left beside the one played; facing 0 right, 1 left; weaponIndex the weapon held. */
	public byte lives, weaponIndex, subWeapon, facing, weaponAmmo;

	/** 0 plays, 18 enters the scene specially (holds still a moment). */
	public byte mode;

	public short gauge = 100;

	public int attack, defense, rate, keyCount, potionCount, bombCount, boostTimer, velocityY, hurtTimer, modeTimer;

	public boolean boosted, walking, onGround, menuRequested, badgeLeft, badgeRight, upgradable, specialSlotsEmpty, rescueMissionActivated, inscriptionMissionActivated,
			jumpUpgraded, attackUpgraded, defenseUpgraded;

	/** The bag: {0 empty, 1 weapon, 2 item; index}. savedCells is the bag as a save restores it. */
	public short[][] cells, savedCells;

	/** Items 4-8, the companions (GameData.relics), the tablets (storedItems in the save). */
	public short[] slots = { -1, -1, -1, -1, -1 }, accessorySlots = { -1, -1, -1, -1, -1 }, itemSlots = { -1, -1, -1, -1, -1, -1 }, storedItems = itemSlots;

	public PlayerData(byte[] setup) {
		this.setup = setup;
		lives = setup[0];
		cells = savedCells = new short[setup[3]][2];
		weaponAmmo = setup[4];
		rate = setup[5];
		sprite = new Animation(ImageCache.getAnimation(GameData.heroes[0].imageId), this);
		sprite.play(weaponIndex * 14 + 2);
		refreshStats();
	}

	public void update() {
		if (hurtTimer > 0) {
			hurtTimer--;
		}
		if (boosted && --boostTimer <= 0) {
			boosted = false;
		}
		if (mode == 18 && ++modeTimer > 15) {
			setMode((byte) 0);
		}
		int[] box = sprite.hitBox(0);
		walking = false;
		if (GameState.controlEnabled && mode == 0 && !menuRequested) {
			int speed = boosted ? 2 * SPEED : SPEED;
			if ((Input.keyState & 4112) != 0) {
				facing = 1;
				walking = moveX(-speed);
			} else if ((Input.keyState & 8256) != 0) {
				facing = 0;
				walking = moveX(speed);
			}
			if (Input.isPressed(1028) && onGround) {
				velocityY = -(jumpUpgraded ? JUMP + 4 : JUMP);
			}
			openDoors();
			World.checkPortals(x + box[0], y + box[1], box[2], box[3]);
		}
		velocityY = Math.min(velocityY + GRAVITY, MAX_FALL);
		onGround = false;
		if (velocityY >= 0) {
			int feet = y + box[1] + box[3];
			short ground = World.checkGround((short) (x + box[0] + box[2] / 2), (short) feet, (short) (feet + velocityY));
			if (ground >= 0) {
				y = (short) (ground - box[1] - box[3]);
				velocityY = 0;
				onGround = true;
			} else if (ground == -2) {
				// Fallen out of the scene: a life goes and the player is back at the entry.
				loseLife();
				x = GameState.entryX;
				y = GameState.entryY;
				velocityY = 0;
			} else {
				y += velocityY;
			}
		} else if (World.isSolid(x + box[0] + box[2] / 2, y + box[1] + velocityY, y + box[1])) {
			velocityY = 0;
		} else {
			y += velocityY;
		}
		int action = weaponIndex * 14 + (!onGround ? 1 : walking ? 0 : 2);
		if (action != sprite.action) {
			sprite.play(action);
		}
		sprite.tick();
	}

	/** Moves as far as dx goes before a wall; true when it moved. */
	private boolean moveX(int dx) {
		int[] box = sprite.hitBox(0);
		while (dx != 0 && World.isSolid(dx < 0 ? x + box[0] + dx : x + box[0] + box[2] - 1 + dx, y + box[1], y + box[1] + box[3] - 1)) {
			dx -= dx < 0 ? -1 : 1;
		}
		x += dx;
		return dx != 0;
	}

	/** '*' opens the yellow door touched with a yellow key, '0' the blue door touched. */
	private void openDoors() {
		boolean yellow = Input.isPressed(1 << 17) && keyCount > 0, blue = Input.isPressed(1);
		for (int i = 0; i < GameState.sprites.size() && (yellow || blue); i++) {
			if (GameState.sprites.elementAt(i) instanceof PickupItem) {
				PickupItem door = (PickupItem) GameState.sprites.elementAt(i);
				int kind = GameData.objectTypes[door.typeId].animationId;
				if (door.state == 0 && door.showHint && (yellow && kind == 21 || blue && kind == 22)) {
					if (kind == 21) {
						keyCount--;
					}
					door.setState((byte) 1);
					return;
				}
			}
		}
	}

	public void takeHit(int power, byte dir) {
		if (hurtTimer > 0 || menuRequested) {
			return;
		}
		int damage = Math.max(1, power - defense);
		gauge -= damage;
		hurtTimer = 10;
		GameState.floaters.addElement(new Floater("-" + damage, (short) (x + sprite.sheet.frameWidth / 2), y));
		moveX(dir == 0 ? 16 : -16);
		if (gauge <= 0) {
			loseLife();
		}
	}

	/** With no life left the revive menu is asked for. */
	private void loseLife() {
		if (lives > 0) {
			lives--;
			gauge = 100;
		} else {
			gauge = 0;
			menuRequested = true;
		}
	}

	public void setMode(byte mode) {
		this.mode = mode;
		modeTimer = 0;
		if (mode == 0 && gauge <= 0) {
			gauge = 100;
		}
	}

	/** Leaves the menu state of the scene before: plays again on the new one. */
	public void closeMenu() {
		menuRequested = false;
		velocityY = 0;
		setMode((byte) 0);
	}

	public boolean hasStatus(byte status) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != -1 && GameData.items[slots[i]].status == status) {
				return true;
			}
		}
		return false;
	}

	public boolean standsOn(short[] ground) {
		int[] box = sprite.hitBox(0);
		return onGround && y + box[1] + box[3] == ground[1] && x + box[0] + box[2] / 2 >= ground[0] && x + box[0] + box[2] / 2 < ground[0] + ground[2];
	}

	/** After a save is read: the bag it held, and every count. */
	public void refresh() {
		cells = savedCells;
		refreshInventory();
		refreshItemSlots();
		refreshAccessorySlots();
		refreshStats();
	}

	public void refreshInventory() {
		potionCount = bombCount = 0;
		for (int i = 0; i < cells.length; i++) {
			if (cells[i][0] == 2 && (cells[i][1] == 0 || cells[i][1] == 17)) {
				potionCount++;
			}
			if (cells[i][0] == 2 && cells[i][1] == 1) {
				bombCount++;
			}
		}
	}

	/** The tablets' badge. */
	public void refreshItemSlots() {
		badgeRight = true;
		for (int i = 0; i < itemSlots.length; i++) {
			badgeRight &= itemSlots[i] != -1;
		}
		checkCleared();
	}

	/** The companions' badge; a companion's guide entry shows once rescued. */
	public void refreshAccessorySlots() {
		badgeLeft = true;
		for (int i = 0; i < accessorySlots.length; i++) {
			badgeLeft &= accessorySlots[i] != -1;
			if (accessorySlots[i] != -1 && !GameState.unlocked[accessorySlots[i] + 1]) {
				GameState.unlocked[accessorySlots[i] + 1] = true;
				GameState.portraits.addElement(new Portrait(ImageCache.getImage((byte) 2, GameData.relics[accessorySlots[i]].iconId)));
			}
		}
		checkCleared();
	}

	private void checkCleared() {
		if (badgeLeft && badgeRight) {
			GameState.levelCleared = true;
		}
	}

	public void refreshStats() {
		attack = setup[1] + GameData.weapons[weaponIndex].attack;
		defense = setup[2];
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != -1) {
				defense += GameData.items[slots[i]].defense;
			}
		}
		upgradable = rate < 99;
	}

	/** The player as GameStage.readPlayerState reads it. */
	public void write(DataOutputStream out) throws IOException {
		out.writeByte(lives);
		out.writeByte(cells.length);
		for (int i = 0; i < cells.length; i++) {
			out.writeShort(cells[i][0]);
			out.writeShort(cells[i][1]);
		}
		short[][] lists = { slots, accessorySlots, storedItems };
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].length; i++) {
				out.writeShort(lists[l][i]);
			}
		}
		out.writeByte(weaponIndex);
		out.writeByte(subWeapon);
		out.writeByte(gauge);
		out.writeByte(facing);
		out.writeShort(x);
		out.writeShort(y);
		out.writeBoolean(jumpUpgraded);
		out.writeBoolean(attackUpgraded);
		out.writeBoolean(defenseUpgraded);
		out.writeByte(weaponAmmo);
	}

	public void paint(Graphics g) {
		if (hurtTimer % 2 == 0) {
			sprite.draw(g);
		}
	}

	public byte getTag() {
		return facing;
	}

	/** The player's actions loop and never end. */
	public void onExit() {
	}
}
