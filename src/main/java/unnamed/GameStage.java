/*
 * Runs the in-game screen as a frame-driven state machine: update() and paint() both dispatch on
 * the state byte, and setState() changes it, stops the music and builds the level-clear animation
 * or fade overlay. Loading is spread over frames: loadScene() or loadFromRecord() run one step per
 * update() call and advance loadStep, which paintLoading() also uses as the bar's percentage. Most
 * game data lives in static GameState fields shared with other classes, while this instance keeps
 * HUD images, timers and the open streams. A scene change builds a new GameStage whose loadScene()
 * stores the scene being left before GameState.init() clears shared data, then restores the saved
 * record of the scene entered.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main play screen. state selects what update() and paint() do each frame: 0 loading, 1 playing, 2
 * paused, 3 game over, 4 level-clear enter, 5 level-clear fade, 6 mission intro, 7 revive menu.
 */
public final class GameStage extends Screen2 {

	/**
	 * With fromSave false, starts a fresh game at the configured scene and position; with fromSave
	 * true, state comes from save slot GameState.saveSlot instead.
	 */
	public GameStage(boolean fromSave) {
		// Decides which loader update() calls while in state 0: loadFromRecord() for a save,
		// loadScene() otherwise.
		this.loadFromSave = fromSave;
		// Config is loaded first because the fresh-game branch below reads startScene, startX and
		// startY from it.
		GameConfig.load();
		ImageCache.clear();// 初始化数据缓冲区资源
		if (!loadFromSave) {
			// -1 tells loadScene() step 0 that there is no previous scene to store before
			// GameState.init().
			GameState.currentScene = -1;
			
				GameState.nextScene = GameConfig.startScene;
			
			GameState.entryX = GameConfig.startX;
			GameState.entryY = GameConfig.startY;
		}
		// The bar image must exist before the first paint, since state 0 draws it in
		// paintLoading().
		loadingImage = ImageLoader.load("/img/loadingBar.png");
		setState((byte) 0);
	}

	/**
	 * Used when changing scenes. GameState.nextScene is already set, so loadScene() stores the scene
	 * being left and then loads the new one.
	 */
	public GameStage() {
		loadingImage = ImageLoader.load("/img/loadingBar.png");
		// loadFromSave false routes update() to loadScene(), which reads the scene chosen by
		// GameState.nextScene.
		world = null;
		loadFromSave = false;
		setState((byte) 0);
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		// The whole screen is cleared each frame because several states redraw the game view and
		// then draw on top of it.
		g.fillRect(0, 0, ScreenLayout.screenWidth, ScreenLayout.screenHeight);// 填充屏幕为黑色

		g.setFont(ScreenLayout.smallFont);
		switch (state) {
		case 0:
			paintLoading(g);
			return;
		case 1:
			paintGame(g);// 绘制游戏画面
			return;
		case 2:
			paintPaused(g);
			return;
		case 3:
			paintGameOver(g);// 绘制游戏失败界面
			return;
		case 4:
			paintLevelEnter(g);
			return;
		case 5:
			paintLevelFade(g);
			return;
		case 6:
			paintMissionIntro(g);
			return;
		case 7:
			paintReviveMenu(g);
			return;
		default:
			return;
		}
	}

	private void paintReviveMenu(Graphics g) {
		// The menu is drawn over the live game picture, which is painted but not updated while in
		// state 7.
		paintGame(g);
		// Both boxes are three small-font lines tall plus 6 px of padding; with a 12 px font that
		// is 42 px, and the lower box starts at screenHeight - 52 so it ends 10 px above the
		// bottom edge.
		GameUtil.drawFrame(boxFrame, g, 50, 50, ScreenLayout.screenWidth - 100, ScreenLayout.smallFont.getHeight() * 3 + 6, 3, 3);
		GameUtil.drawFrame(boxFrame, g, 10, ScreenLayout.screenHeight - ScreenLayout.smallFont.getHeight() * 3 - 10 - 6, ScreenLayout.screenWidth - 20, ScreenLayout.smallFont.getHeight() * 3 + 6, 3, 3);
		g.setColor(0x666666);
		// Every option is first drawn in grey; the selected one is then redrawn in gold on top of
		// it.
		for (int i = 0; i < TextData.purchaseTexts.length; i++) {
			g.drawString(TextData.purchaseTexts[i], ScreenLayout.screenWidth >> 1, 53 + i * ScreenLayout.smallFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
		}
		g.setColor(0xC08A43);
		// The highlight shows on four frames out of every five, giving a short blink; blinkCounter
		// is advanced in updateReviveMenu().
		if (blinkCounter % 5 < 4) {
			g.drawString(TextData.purchaseTexts[menuIndex], ScreenLayout.screenWidth >> 1, 53 + menuIndex * ScreenLayout.smallFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
		}
		// reviveTexts is indexed by the same menuIndex, so it needs at least as many entries as
		// purchaseTexts.
		GameUtil.drawWrappedText(g, TextData.reviveTexts[menuIndex], ScreenLayout.screenWidth >> 1, ScreenLayout.screenHeight - ScreenLayout.smallFont.getHeight() * 3 - 10, Graphics.HCENTER | Graphics.TOP, ScreenLayout.screenWidth - 20 - 6);
	}

	public final void update() {
		switch (state) {
		case 0:
			// Each call runs only one loading step, so loading spans several frames while
			// paintLoading() shows progress.
			if (loadFromSave) {
				loadFromRecord();
				return;
			} else {
				loadScene();
			}
			return;
		case 1:
			updateGame();
			return;
		case 2:
			updatePaused();
			return;
		case 3:
			updateGameOver();
			return;
		case 4:
			updateLevelEnter();
			return;
		case 5:
			updateLevelFade();
			return;
		case 6:
			updateMissionIntro();
			return;
		case 7:
			updateReviveMenu();
			return;
		default:
			return;
		}
	}

	// 游戏内置菜单
	private void updateReviveMenu() {
		// The counter is kept small by wrapping to 0 after 120; only its value modulo 5 is used
		// for the blink.
		blinkCounter++;
		if (blinkCounter > 120) {
			blinkCounter = 0;
		}
		if (Input.isPressed(1028)) {// 上移选择
			menuIndex--;
			if (menuIndex < 0) {
				// Moving up from the first entry wraps to the last one.
				menuIndex = TextData.purchaseTexts.length - 1;
			}
		}
		if (Input.isPressed(2304)) {// 下移选择
			menuIndex++;
			if (menuIndex >= TextData.purchaseTexts.length) {
				// Moving down from the last entry wraps to the first one.
				menuIndex = 0;
			}
		}
		if (Input.isPressed(49184)) {// 确认
			// Options 0 and 1 try to buy item 2 or 3; on success the player gets 4 or 14 lives and
			// play resumes, on failure the game ends; option 2 ends the game directly.
			switch (menuIndex) {
			case 0:
				
				if (PurchaseCanvas.buyItem((byte) 2)) {
					GameState.player.lives = 4;
					// menuRequested must be cleared, otherwise updateGame() would switch straight
					// back to state 7 on the next frame.
					GameState.player.menuRequested=false;
					GameState.player.setMode((byte) 0);
					setState((byte) 1);
				}else{
					setState((byte)3);
				}
				
				break;
			case 1:
				
				if (PurchaseCanvas.buyItem((byte) 3)) {
					GameState.player.lives = 14;
					GameState.player.menuRequested=false;
					GameState.player.setMode((byte) 0);
					setState((byte) 1);
				}else{
					setState((byte)3);
				}
				break;
			case 2:
				setState((byte) 3);
				break;
			
			}
			
		}
		if (Input.isPressed(65536)) {
			// The same key that opens the in-game menu during play here skips the offer and goes
			// to game over.
			setState((byte) 3);
		}
	}

	private static  void checkSceneChange() {
		// A scene change is detected only when some other code has set nextScene to a different
		// value; the new GameStage then stores the current scene in loadScene() step 0.
		if (GameState.currentScene != GameState.nextScene) {
			ImageCache.clear();// 初始化数据缓冲区资源
			System.gc();
			SceneManager.setScreen(new GameStage());
		}
	}

	// 设置游戏状态
	public final void setState(byte state) {
		this.state = state;
		// Audio stops on every state change; updateGame() restarts it on the next playing frame
		// when sound is on.
		GameState.audio.stop();
		switch (this.state) {
		case 4://跳入下一关的动画初始化。
			// A new panel is built on each entry to state 4, so the animation always starts from
			// its first action.
			nextLevelAnimation = new InfoPanel((short) 26, (byte) 1);
			nextLevelAnimation.setAction(0);
			break;
		case 5://过关动画的淡出效果
			// A fresh overlay starts the fade at its first step each time state 5 is entered.
			fadeOverlay = new ColorOverlay();
			// Sets the first fade step's alpha in the top byte. Division binds before the shift,
			// so with 24 grid rows the alpha is 255 / 24 = 10.
			fadeOverlay.setColor(255 / ScreenLayout.gridRows << 24 | 0x000000);
			break;
		}
	}

	private static  void paintEffects(Graphics g) {
		// Platforms are drawn before effects, so effects appear on top of them.
		for (int i = 0; i < GameState.platforms.size(); i++) {
			Platform platform;
			if ((platform = (Platform) GameState.platforms.elementAt(i)).isVisible()) {
				platform.paint(g);
			}
		}
		for (int i = 0; i < GameState.effects.size(); i++) {
			Effect effect;
			if ((effect = (Effect) GameState.effects.elementAt(i)).isVisible()) {
				effect.paint(g);
			}
		}
	}

	// 绘制过关后的状态
	private  void paintLevelFade(Graphics g) {
		// Same picture as paintLevelEnter() without the relic animation, with the fade overlay
		// drawn last so it darkens the HUD as well.
		World.paint(g);
		GameState.player.paint(g);// 玩家
		paintForegroundSprites(g);
		// Each relic is drawn at its fixed slot, so relicPositions needs one entry per relic.
		for (int i = 0; i < GameData.relics.length; i++) {
			g.drawImage(ImageCache.getImage((byte) 2, GameData.relics[i].iconId), ScreenLayout.relicPositions[i][0], ScreenLayout.relicPositions[i][1], Graphics.HCENTER | Graphics.BOTTOM);
		}
		paintHud(g);// 底部ui框
		fadeOverlay.paint(g);
	}

	private static  void paintForegroundSprites(Graphics g) {
		for (int i = 0; i < GameState.sprites.size(); i++) {
			Sprite sprite;
			// Only category 2 sprites of type 43 are drawn in this pass, which runs after the
			// player so they appear in front.
			if ((sprite = (Sprite) GameState.sprites.elementAt(i)) != null && sprite.isVisible() && sprite.category == 2 && sprite.typeId == 43) {
				sprite.paint(g);
			}
		}
	}

	private void paintHud(Graphics g) {
		// 引导
		if (bannerSprite != null) {
			bannerSprite.paint(g);
		}
		
		// 底部ui
		g.drawImage(bottomFrame, 2, ScreenLayout.screenHeight - 3, Graphics.LEFT | Graphics.BOTTOM);
		g.drawImage(bottomFrameAlt, ScreenLayout.screenWidth - 1, ScreenLayout.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
		g.drawImage(bottomPanel, ScreenLayout.rightPanelX, ScreenLayout.footerY, Graphics.RIGHT | Graphics.BOTTOM);

		g.drawImage(ImageCache.getImage((byte) 2, GameData.weapons[GameState.player.weaponIndex].imageId), ScreenLayout.rightPanelX, ScreenLayout.footerY, Graphics.RIGHT | Graphics.BOTTOM);// 绘制玩家角色当前的主武器。

		// 血条背景，宽度随hp减少而增加
		g.setColor(0x51423A);
		// The dark strip's width is (100 - gauge) * 55 / 100 and its left edge is moved so it
		// always ends at x 83; gauge 60 gives width 22 starting at x 61.
		g.fillRect(28 + (55 - (100 - GameState.player.gauge) * 55 / 100),
				ScreenLayout.lostHealthY, (100 - GameState.player.gauge) * 55 / 100, 5);
		// 血条
		GameUtil.drawBar(g, healthBar, GameState.player.gauge, 100, 75, ScreenLayout.healthBarY, Graphics.RIGHT | Graphics.BOTTOM);
		
		GameUtil.drawNumber(g, livesDigits, GameState.player.lives, 30, ScreenLayout.livesY, Graphics.LEFT | Graphics.BOTTOM, (byte) 0);
		// 绘制各物品数量
		if (GameState.player.weaponIndex == 1) {
			// The ammo count is only shown while weapon index 1 is selected.
			GameUtil.drawCount(g, countDigits, GameState.player.weaponAmmo, ScreenLayout.rightPanelX, ScreenLayout.footerY, Graphics.RIGHT | Graphics.BOTTOM, (byte) 2);
		}
		GameUtil.drawCount(g,countDigits, GameState.player.bombCount, ScreenLayout.rightPanelX + 30,ScreenLayout.footerY, Graphics.RIGHT| Graphics.BOTTOM, (byte) 2);
		GameUtil.drawCount(g, countDigits, GameState.player.keyCount, ScreenLayout.rightPanelX + 60, ScreenLayout.footerY, Graphics.RIGHT | Graphics.BOTTOM, (byte) 2);
		GameUtil.drawCount(g, countDigits, GameState.player.potionCount, ScreenLayout.rightPanelX + 90, ScreenLayout.footerY, Graphics.RIGHT | Graphics.BOTTOM,(byte) 2);

		// 装备列表
		for (int i = 0; i < GameState.player.slots.length; i++) {
			g.drawImage(emptySlotImage, 3 + i * 24, 5, Graphics.TOP | Graphics.LEFT);
			if (GameState.player.slots[i] != -1) {
				g.drawImage(ImageCache.getImage((byte) 2, GameData.items[GameState.player.slots[i]].imageId), 3 + i * 24, 5, Graphics.TOP | Graphics.LEFT);
			}
		}
		// The accessory row starts one slot further right and 23 px lower, using the relic's small
		// icon.
		for (int i = 0; i < GameState.player.accessorySlots.length; i++) {
			g.drawImage(emptySlotImage, 27 + i * 24, 28, Graphics.TOP | Graphics.LEFT);
			if (GameState.player.accessorySlots[i] != -1) {
				g.drawImage(ImageCache.getImage((byte) 2, GameData.relics[GameState.player.accessorySlots[i]].smallIconId), 27 + i * 24, 28, Graphics.TOP | Graphics.LEFT);
			}
		}

		// 区域中的头像
		for (int i = 0; i < GameState.portraits.size(); i++) {
			((Portrait) GameState.portraits.elementAt(i)).paint(g);
		}

		// 小地图窗口
		g.drawImage(smallMapFrame, ScreenLayout.screenWidth, 0, Graphics.RIGHT | Graphics.TOP);
		// Scenes are grouped into frames of the stage number sheet: 0-1 frame 0, 2-4 frame 1, 5-7
		// frame 2, 8-11 frame 3, 12-14 frame 4, 15-19 frame 5; any other scene draws no number.
		switch (GameState.currentScene) {
		case 0:
		case 1:
			stageNumberSprite.draw(0, g, ScreenLayout.mapNumberX, 11, 0, Graphics.LEFT | Graphics.VCENTER);
			break;
		case 2:
		case 3:
		case 4:
			stageNumberSprite.draw(1, g, ScreenLayout.mapNumberX, 11, 0, Graphics.LEFT | Graphics.VCENTER);
			break;
		case 5:
		case 6:
		case 7:
			stageNumberSprite.draw(2, g, ScreenLayout.mapNumberX, 11, 0, Graphics.LEFT | Graphics.VCENTER);
			break;
		case 8:
		case 9:
		case 10:
		case 11:
			stageNumberSprite.draw(3, g, ScreenLayout.mapNumberX, 11, 0, Graphics.LEFT | Graphics.VCENTER);
			break;
		case 12:
		case 13:
		case 14:
			stageNumberSprite.draw(4, g, ScreenLayout.mapNumberX, 11, 0, Graphics.LEFT | Graphics.VCENTER);
			break;
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			stageNumberSprite.draw(5, g, ScreenLayout.mapNumberX, 11, 0, Graphics.LEFT | Graphics.VCENTER);
			break;
		
		}
		// 小地图文字
		if (GameState.showSmallMap) {
			smallMapWords.draw(1, g, ScreenLayout.mapWordsX, 27, 0, Graphics.LEFT | Graphics.VCENTER);
			paintSmallMap(g);
		} else {
			smallMapWords.draw(0, g, ScreenLayout.mapWordsX, 27, 0, Graphics.LEFT | Graphics.VCENTER);
		}
	}

	private  void paintGame(Graphics g) {
		// Layers are drawn back to front: world, decorations, player, foreground sprites, notices,
		// floaters, effects, HUD, stage info, dialog.
		World.paint(g);// 背景图和背景精灵
		paintDecorations(g);
		GameState.player.paint(g);// 玩家角色

		paintForegroundSprites(g);
		paintMissionNotice(g);
		paintFloaters(g);
		paintEffects(g);
		paintHud(g);// 底部ui框

		// stageInfo is created in loading step 90, so it exists before state 1 is reached.
		stageInfo.paint(g);

		if (!GameState.textBox.hidden) {
			GameState.textBox.paint(g);// 对话框
		}

	}

	private static  void paintFloaters(Graphics g) {
		for (int i = 0; i < GameState.floaters.size(); i++) {
			Floater floater;
			if ((floater = (Floater) GameState.floaters.elementAt(i)).isVisible()) {
				floater.paint(g);
			}
		}
	}

	// 显示玩家已经死亡的画面
	private  void paintGameOver(Graphics g) {
		paintGame(g);
		// The game-over image is centred on top of the last game picture.
		g.drawImage(gameOverImage, ScreenLayout.screenWidth >> 1, ScreenLayout.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * 
	 * 暂停后提示按任意键继续游戏
	 * 
	 */
	private  void paintPaused(Graphics g) {
		paintGame(g);
		// updatePaused() leaves this state on any key press.
		GameUtil.drawOutlinedString(g, "按任意键继续游戏", ScreenLayout.screenWidth >> 1, ScreenLayout.screenHeight >> 1, Graphics.HCENTER | Graphics.TOP, 0xC08A43, 0x000000);
	}

	private  void paintLevelEnter(Graphics g) {
		World.paint(g);
		GameState.player.paint(g);// 玩家
		paintForegroundSprites(g);
		for (int i = 0; i < GameData.relics.length; i++) {
			Image image = ImageCache.getImage((byte) 2, GameData.relics[i].iconId);
			g.drawImage(image, ScreenLayout.relicPositions[i][0], ScreenLayout.relicPositions[i][1], Graphics.HCENTER | Graphics.BOTTOM);
			// From the 20th frame in state 4 on, the one shared panel is moved to each relic in
			// turn and drawn halfway up its bottom-anchored icon.
			if (stateTimer >= 20) {
				nextLevelAnimation.x = ScreenLayout.relicPositions[i][0];
				nextLevelAnimation.y = ScreenLayout.relicPositions[i][1] - image.getHeight() / 2;
				nextLevelAnimation.paint(g);
			}
		}
		paintHud(g);// 底部ui框
	}

	private void paintSmallMap(Graphics g) {
		g.drawImage(sceneImage, ScreenLayout.screenWidth >> 1, 50, Graphics.TOP | Graphics.HCENTER);
		short offsetX;
		short offsetY;
		// Scenes up to 18 scale the player position by 1/5, later scenes by 2/5; a player at x 400
		// gives an offset of 80 or 160 px.
		if (GameState.currentScene <= 18) {
			offsetX = (short) (GameState.player.x / 5);
			offsetY = (short) (GameState.player.y / 5);
		} else {
			offsetX = (short) (GameState.player.x * 2 / 5);
			offsetY = (short) (GameState.player.y * 2 / 5);
		}
		// The icon's offset is added to the map image's left edge, and its bottom is anchored 2 px
		// above the map's top edge plus the offset.
		g.drawImage(personImage, (ScreenLayout.screenWidth - sceneImage.getWidth()) / 2+offsetX, 48+offsetY, Graphics.HCENTER | Graphics.BOTTOM);
	}

	private static  void paintDecorations(Graphics g) {
		for (int i = 0; i < GameState.sprites.size(); i++) {
			Sprite sprite;
			// Only active, visible category 0 sprites whose object type is on layer 1 are drawn
			// here, before the player, so they sit behind it.
			if ((sprite = (Sprite) GameState.sprites.elementAt(i)) != null && sprite.isActive() && sprite.isVisible() && sprite.category == 0 && GameData.objectTypes[sprite.typeId].layer == 1) {
				sprite.paint(g);
			}
		}
	}

	private  void paintMissionNotice(Graphics g) {
		// Both notices use the same box position and the same noticeTimer, and each active notice
		// advances it once per paint.
		if (GameState.player.rescueMissionActivated) {
			// The box is centred on the text width with 3 px padding on each side.
			GameUtil.drawFrame(boxFrame, g, (ScreenLayout.screenWidth - ScreenLayout.smallFont.stringWidth("激活救人任务！")) / 2 - 3, 50, ScreenLayout.smallFont.stringWidth("激活救人任务！") + 6, ScreenLayout.smallFont.getHeight() + 6, 3,
					3);
			g.setColor(0xC08A43);
			g.drawString("激活救人任务！", ScreenLayout.screenWidth >> 1, 53, Graphics.HCENTER | Graphics.TOP);
			noticeTimer++;
			// After 60 painted frames the timer resets and the notice flag is cleared, which hides
			// it.
			if (noticeTimer > 60) {
				noticeTimer = 0;
				GameState.player.rescueMissionActivated = false;
			}
		}
		if (GameState.player.inscriptionMissionActivated) {
			GameUtil.drawFrame(boxFrame, g, (ScreenLayout.screenWidth - ScreenLayout.smallFont.stringWidth("激活收集碑文任务！")) / 2 - 3, 50, ScreenLayout.smallFont.stringWidth("激活收集碑文任务！") + 6, ScreenLayout.smallFont.getHeight()+ 6, 3,3);
			g.setColor(0xC08A43);
			g.drawString("激活收集碑文任务！", ScreenLayout.screenWidth >> 1, 53, Graphics.HCENTER| Graphics.TOP);
			noticeTimer++;
			if (noticeTimer > 60) {
				noticeTimer = 0;
				GameState.player.inscriptionMissionActivated = false;
			}
		}
	}

	private  void paintMissionIntro(Graphics g) {
		paintGame(g);
		// These are the same conditions that make updateGame() enter state 6; frame 0 of the
		// mission sheet is the rescue icon, frame 1 the inscription icon.
		if (!GameState.rescueIntroShown && GameState.switches[4]) {
			GameUtil.drawFrame(boxFrame, g, (ScreenLayout.screenWidth - 200) / 2 - 3, 50, 206, ScreenLayout.smallFont.getHeight() * 6 + 6, 3, 3);
			missionSprites.draw(0, g, ScreenLayout.screenWidth >> 1, 53, 0, Graphics.HCENTER | Graphics.TOP);
			g.setColor(0xC08A43);
			// Text wraps at 200 px inside the 206 px box, starting just below the mission icon.
			GameUtil.drawWrappedText(g,"拯救伙伴任务：游戏中有数位探险家被关押在蓝色门中，你需要救出他们！", (ScreenLayout.screenWidth - 200) / 2, 53 + missionSprites.frameHeight, Graphics.TOP | Graphics.LEFT, 200);
		}
		if (!GameState.inscriptionIntroShown && GameState.switches[9]) {
			GameUtil.drawFrame(boxFrame, g, (ScreenLayout.screenWidth - 200) / 2 - 3, 50, 206, ScreenLayout.smallFont.getHeight() * 6 + 6, 3, 3);
			missionSprites.draw(1, g, ScreenLayout.screenWidth >> 1, 53, 0, Graphics.HCENTER | Graphics.TOP);
			g.setColor(0xC08A43);
			GameUtil.drawWrappedText(g,"收集碑文任务：游戏中有破碎的碑文碎片，你需要集齐它们，开启这未解之谜！", (ScreenLayout.screenWidth - 200) / 2, 53 + missionSprites.frameHeight, Graphics.TOP | Graphics.LEFT, 200);
		}
	}

	/**
	 * Images already loaded are kept across calls. sceneImage is always reloaded because the map
	 * depends on GameState.currentScene, which must be set before this runs.
	 */
	private void loadHudImages() {
		// Each image is loaded only while its field is null; a new GameStage per scene starts with
		// null fields, so they load again after ImageCache.clear().
		if (emptySlotImage == null) {
			emptySlotImage = ImageCache.getImage((byte) 5, (short) 9);
		}
		if (bottomFrame == null) {
			bottomFrame = ImageLoader.load("/img/gamebottomFrame.png");
		}
		if (bottomFrameAlt == null) {
			bottomFrameAlt = ImageLoader.load("/img/gamebottomFrame1.png");
		}
		if (bottomPanel == null) {
			bottomPanel = ImageLoader.load("/img/gamebottom2.png");
		}
		if (gameOverImage == null) {
			gameOverImage = ImageLoader.load("/img/gameOver.png");// GameOver
		}
		if (healthBar == null) {
			healthBar = new SpriteSheet(ImageCache.getImage((byte) 5, (short) 5), (byte) 12, (byte) 1, 0, 0);// 血条
		}
		if (livesDigits == null) {
			livesDigits = new SpriteSheet(ImageCache.getImage((byte) 5, (short) 6), (byte) 11, (byte) 1, 0, 0);// 体力
		}
		
		if(countDigits==null){
			countDigits = new SpriteSheet(ImageCache.getImage((byte) 5, (short) 7), (byte) 10, (byte) 1, 0, 0);// 物品数量
		}
		
		if (stageNumberSprite == null) {
			stageNumberSprite = new SpriteSheet(ImageCache.getImage((byte) 5, (short) 12), (byte) 1, (byte) 7, 0, 0);// 当前地图的序号
		}
		
		if(personImage==null){
			personImage = ImageLoader.load("/img/ren.png");// 小地图中人物图标
		}
		
		if(smallMapFrame==null){
			smallMapFrame = ImageLoader.load("/img/smallmapframe.png");// 小地图窗口
		}
		
		if (smallMapWords == null) {
			smallMapWords = new SpriteSheet("/img/smallmapwords.png", (byte) 1, (byte) 2, 0, 0);// 小地图的文字
		}
		
		// The map image name is built from currentScene, which both loaders set before this step.
		sceneImage = ImageLoader.load("/img/scene/scene" + GameState.currentScene + ".png");// 小地图
		if (boxFrame == null) {
			boxFrame = ImageCache.getImage((byte) 5, (short) 1);
		}
		if (missionSprites == null) {
			missionSprites = new SpriteSheet("/img/gmworldsY.png", (byte) 1, (byte) 2, 0, 0);// 任务的图标
		}

	}

	/**
	 * 读取场景的背景音乐
	 * @param sceneData
	 * @throws IOException
	 */
	private static  void readMusic(DataInputStream sceneData) throws IOException {
		 short musicId;
		 // A negative id means the scene has no music: the current track is stopped and released;
		 // otherwise it is replaced by the new one.
		 if ((musicId = sceneData.readShort()) >= 0) {
		 GameState.audio.stop();
		 GameState.audio.release();
		 GameState.audio.load(musicId);
		 }else{
			 GameState.audio.stop();
		 GameState.audio.release();
		 }
	}

	/**
	 * 读取场景的头部数据和触发器
	 * 
	 * @param rd
	 * @throws IOException
	 */
	private void readSceneHeader(DataInputStream rd) throws IOException {
		// The read order, scene type byte, then banner id short, then trigger data, must match the
		// layout of the scene resource.
		GameState.sceneType = rd.readByte();
		world = new World();
		world.bannerId = rd.readShort();
		// A negative banner id leaves bannerSprite null, which paintHud() and updateGame() both
		// check.
		if (world.bannerId >= 0) {
			bannerSprite = new InfoPanel(world.bannerId, (byte) 2);
			bannerSprite.setAction(0);
		} else {
			bannerSprite = null;
		}
		// GameState.triggers was created in an earlier loading step from the trigger count, so it
		// exists here.
		GameState.triggers.read(rd);// 触发器
	}

	// 读取玩家的对应数据
	private static  void readPlayerState(DataInputStream rd) throws IOException {
		// 各种状态数据
		GameState.player.lives = rd.readByte();
		// The first byte gives how many cell pairs follow, two shorts each.
		GameState.player.savedCells = new short[rd.readByte()][2];
		for (int i = 0; i < GameState.player.savedCells.length; i++) {
			for (int j = 0; j < GameState.player.savedCells[i].length; j++) {
				GameState.player.savedCells[i][j] = rd.readShort();
			}
		}
		for (int i = 0; i < GameState.player.slots.length; i++) {
			GameState.player.slots[i] = rd.readShort();
		}
		for (int i = 0; i < GameState.player.accessorySlots.length; i++) {
			GameState.player.accessorySlots[i] = rd.readShort();
		}
		for (int i = 0; i < GameState.player.storedItems.length; i++) {
			GameState.player.storedItems[i] = rd.readShort();
		}
		GameState.player.weaponIndex = rd.readByte();
		GameState.player.subWeapon = rd.readByte();
		GameState.player.gauge = rd.readByte();
		GameState.player.facing = rd.readByte();
		GameState.player.x = rd.readShort();
		GameState.player.y = rd.readShort();
		// Facing 0 uses the left camera offset; any other value uses the right one.
		if (GameState.player.facing == 0) {
			GameState.camera.setOffset(Camera.leftOffsetX, Camera.leftOffsetY);
		} else {
			GameState.camera.setOffset(Camera.rightOffsetX, Camera.rightOffsetY);
		}
		GameState.player.jumpUpgraded = rd.readBoolean();
		GameState.player.attackUpgraded = rd.readBoolean();
		GameState.player.defenseUpgraded = rd.readBoolean();
		GameState.player.weaponAmmo = rd.readByte();
	}
	/**
	 * 读取存档中当前场景的碎片、手推车和机关状态
	 * @param rd
	 * @throws IOException
	 */
	private static  void readSceneStates(DataInputStream rd) throws IOException {
		// 碎片
		byte[][] fragmentInfo;
		// The fragment block is a count byte followed by that many id and state byte pairs.
		fragmentInfo = new byte[rd.readByte()][2];
		for (int i = 0; i < fragmentInfo.length; i++) {
			fragmentInfo[i][0] = rd.readByte();
			fragmentInfo[i][1] = rd.readByte();
		}
		// Saved entries are consumed in order during one pass over the sprite list, so they must
		// appear in the same order as their sprites; the walk stops once all entries are used.
		int fragmentIndex = 0;
		for (int i = 0; i < GameState.sprites.size(); i++) {
			Sprite sprite;
			if ((sprite = (Sprite) GameState.sprites.elementAt(i)) != null && sprite.category == 2) {
				if (fragmentIndex >= fragmentInfo.length) {
					break;
				}
				if (fragmentInfo[fragmentIndex][0] == sprite.id) {
					// These type ids are the yellow and blue doors and the ids below the chests, all
					// PickupItem. A matching id of any other type does not consume the entry.
					if (sprite.typeId == 7
							|| sprite.typeId == 8
							|| sprite.typeId == 14
							|| sprite.typeId == 22
							|| sprite.typeId == 25
							|| sprite.typeId == 32
							|| sprite.typeId == 37
							|| sprite.typeId == 15
							|| sprite.typeId == 23
							|| sprite.typeId == 30
							|| sprite.typeId == 33
							|| sprite.typeId == 38) {
						((PickupItem) sprite).setState(fragmentInfo[fragmentIndex][1]);
						fragmentIndex++;
					}
					// A sprite matches at most one of the two type groups, so at most one entry is
					// consumed per sprite.
					if (sprite.typeId == 9 || sprite.typeId == 16 || sprite.typeId == 24 || sprite.typeId == 31 || sprite.typeId == 34 || sprite.typeId == 39) {
						((PickupItem) sprite).setState(fragmentInfo[fragmentIndex][1]);
						fragmentIndex++;
					}
				}
			}
		}

		// 手推车
		byte[][] cartInfo;
		// Each cart entry holds an id byte, a state byte, a moving flag and x and y shorts.
		int cartIndex = 0;
		cartInfo = new byte[rd.readByte()][2];
		short[][] cartPositions = new short[cartInfo.length][2];
		boolean[] cartFlags = new boolean[cartPositions.length];
		for (int j = 0; j < cartInfo.length; j++) {
			cartInfo[j][0] = rd.readByte();
			cartInfo[j][1] = rd.readByte();
			cartFlags[j] = rd.readBoolean();
			cartPositions[j][0] = rd.readShort();
			cartPositions[j][1] = rd.readShort();
		}
		for (int j = 0; j < GameState.sprites.size(); j++) {
			Sprite sprite;
			if ((sprite = (Sprite) GameState.sprites.elementAt(j)) != null && sprite.category == 2) {
				if (cartIndex >= cartInfo.length) {
					break;
				}
				// A matching cart is placed at its saved position, which also becomes its start
				// position, before its moving flag and state are restored.
				if (cartInfo[cartIndex][0] == sprite.id && sprite.typeId == 1) {
					sprite.x = cartPositions[cartIndex][0];
					sprite.y = cartPositions[cartIndex][1];
					((Cart) sprite).startX = cartPositions[cartIndex][0];
					((Cart) sprite).startY = cartPositions[cartIndex][1];
					((Cart) sprite).moving = cartFlags[cartIndex];
					((Cart) sprite).restoreState(cartInfo[cartIndex][1]);
					cartIndex++;
				}
			}
		}

		// 机关
		byte[][] mechanismInfo;
		// The mechanism block has the same count and id/state pair layout as the fragment block.
		mechanismInfo = new byte[rd.readByte()][2];
		for (int j = 0; j < mechanismInfo.length; j++) {
			mechanismInfo[j][0] = rd.readByte();
			mechanismInfo[j][1] = rd.readByte();
		}
		int mechanismIndex = 0;
		for (int j = 0; j < GameState.sprites.size(); j++) {
			Sprite sprite;
			if ((sprite = (Sprite) GameState.sprites.elementAt(j)) != null && sprite.category == 1) {
				if (mechanismIndex >= mechanismInfo.length) {
					break;
				}
				// Only category 1 sprites of type 12 take mechanism entries, again in list order.
				if (mechanismInfo[mechanismIndex][0] == sprite.id && sprite.typeId == 12) {
					System.out.println("info[index][1]" + mechanismInfo[mechanismIndex][1]);
					((Mechanism) sprite).restoreState(mechanismInfo[mechanismIndex][1]);
					mechanismIndex++;
				}
			}
		}
	}

	private static  void loadSavedSceneState( short sceneId) { // 加载保存的场景状态
		// Each scene has its own record named after its id, written by cacheSceneStates(); a null
		// result leaves the scene as read from its resource.
		byte[] buf = GameUtil.accessRecord(true, null, "scene" + sceneId);
		
		try {
			
			if (buf != null) {
				// The record has the same three blocks, fragments, carts and mechanisms, that
				// readSceneStates() reads from a save.
				ByteArrayInputStream bais = new ByteArrayInputStream(buf);
				DataInputStream rd = new DataInputStream(bais);
				// 碎片
				byte[][] fragmentInfo;
				fragmentInfo = new byte[rd.readByte()][2];
				for (int i = 0; i < fragmentInfo.length; i++) {
					fragmentInfo[i][0] = rd.readByte();
					fragmentInfo[i][1] = rd.readByte();
				}
				int fragmentIndex = 0;
				for (int i = 0; i < GameState.sprites.size(); i++) {
					Sprite sprite;
					if ((sprite = (Sprite) GameState.sprites.elementAt(i)) != null && sprite.category == 2) {
						if (fragmentIndex >= fragmentInfo.length) {
							break;
						}
						if (fragmentInfo[fragmentIndex][0] == sprite.id) {
							if (sprite.typeId == 7 || sprite.typeId == 8
									|| sprite.typeId == 14
									|| sprite.typeId == 22
									|| sprite.typeId == 25
									|| sprite.typeId == 32
									|| sprite.typeId == 37
									|| sprite.typeId == 15
									|| sprite.typeId == 23
									|| sprite.typeId == 30
									|| sprite.typeId == 33
									|| sprite.typeId == 38) {
								((PickupItem) sprite).setState(fragmentInfo[fragmentIndex][1]);
								fragmentIndex++;
							}
							if (sprite.typeId == 9 || sprite.typeId == 16
									|| sprite.typeId == 24
									|| sprite.typeId == 31
									|| sprite.typeId == 34
									|| sprite.typeId == 39) {
								((PickupItem) sprite).setState(fragmentInfo[fragmentIndex][1]);
								fragmentIndex++;
							}
						}
					}
				}

				// 手推车
				byte[][] cartInfo;
				int cartIndex = 0;
				cartInfo = new byte[rd.readByte()][2];
				short[][] cartPositions = new short[cartInfo.length][2];
				boolean[] cartFlags = new boolean[cartPositions.length];
				for (int j = 0; j < cartInfo.length; j++) {
					cartInfo[j][0] = rd.readByte();
					cartInfo[j][1] = rd.readByte();
					cartFlags[j] = rd.readBoolean();
					cartPositions[j][0] = rd.readShort();
					cartPositions[j][1] = rd.readShort();
				}
				for (int j = 0; j < GameState.sprites.size(); j++) {
					Sprite sprite;
					if ((sprite = (Sprite) GameState.sprites.elementAt(j)) != null && sprite.category == 2) {
						if (cartIndex >= cartInfo.length) {
							break;
						}
						if (cartInfo[cartIndex][0] == sprite.id && sprite.typeId == 1) {
							sprite.x = cartPositions[cartIndex][0];
							sprite.y = cartPositions[cartIndex][1];
							((Cart) sprite).startX = cartPositions[cartIndex][0];
							((Cart) sprite).startY = cartPositions[cartIndex][1];
							((Cart) sprite).moving = cartFlags[cartIndex];
							((Cart) sprite).restoreState(cartInfo[cartIndex][1]);
							cartIndex++;
						}
					}
				}

				// 机关
				byte[][] mechanismInfo;
				mechanismInfo = new byte[rd.readByte()][2];
				for (int j = 0; j < mechanismInfo.length; j++) {
					mechanismInfo[j][0] = rd.readByte();
					mechanismInfo[j][1] = rd.readByte();
				}
				int mechanismIndex = 0;
				for (int j = 0; j < GameState.sprites.size(); j++) {
					Sprite sprite;
					if ((sprite = (Sprite) GameState.sprites.elementAt(j)) != null
							&& sprite.category == 1) {
						if (mechanismIndex >= mechanismInfo.length) {
							break;
						}
						if (mechanismInfo[mechanismIndex][0] == sprite.id
								&& sprite.typeId == 12) {
							((Mechanism) sprite).restoreState(mechanismInfo[mechanismIndex][1]);
							mechanismIndex++;
						}
					}
				}
				// The stream is only closed when the whole record was read without error.
				rd.close();
			}

		} catch (IOException e) {
			// On a read error the states restored so far stay in place and loading goes on.
			e.printStackTrace();
		}
	}

	// 把存档中每个场景的状态分别写入记录
	private static  void cacheSceneStates(DataInputStream rd) throws IOException {
		
		// For each scene the save holds either -1 or the three state blocks; the blocks are copied
		// byte for byte into that scene's own record, with counts rewritten first so the record
		// reads the same way.
		for (int i = 0; i < GameState.sceneCount; i++) {
			System.out.println("cs" + i);
			byte count;
			// -1 in place of the fragment count marks a scene with no stored state, whose record
			// is written as null.
			if ((count = rd.readByte()) != -1) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeByte(count);
				// With a count of 2 fragments, the copy writes the count byte and four id/state
				// bytes.
				for (int j = 0; j < count; j++) {
					dos.writeByte(rd.readByte());
					dos.writeByte(rd.readByte());
				}
				count = rd.readByte();
				dos.writeByte(count);
				for (int j = 0; j < count; j++) {
					dos.writeByte(rd.readByte());
					dos.writeByte(rd.readByte());
					dos.writeBoolean(rd.readBoolean());
					dos.writeShort(rd.readShort());
					dos.writeShort(rd.readShort());
				}
				count = rd.readByte();
				dos.writeByte(count);
				for (int j = 0; j < count; j++) {
					dos.writeByte(rd.readByte());
					dos.writeByte(rd.readByte());
				}
				// These records are read back by loadSavedSceneState() when that scene is entered.
				GameUtil.accessRecord(false, baos.toByteArray(), "scene" + i);
				dos.close();
			}else{
				GameUtil.accessRecord(false, null, "scene" + i);
			}
		}
		System.out.println("num3");
	}

	// 更新平台和特效
	private static  void updateEffects() {
		// 更新台
		for (int i = 0; i < GameState.platforms.size(); i++) {
			((Platform) GameState.platforms.elementAt(i)).update();
		}
		// 更新特效
		for (int i = 0; i < GameState.effects.size(); i++) {
			((Effect) GameState.effects.elementAt(i)).update();
		}
	}

	// 过关后逐渐淡出，结束后切换画面
	private void updateLevelFade() {
		// The world, player and camera keep updating so the scene still moves under the fade.
		World.update();// 背景图和背景精灵
		GameState.player.update();// 玩家角色
		GameState.camera.update();// 摄像机
		updatePortraits();
		fadeCounter++;
		// Alpha rises in steps toward 255. With 24 grid rows and fadeCounter 6 it is 255 * 6 / 24
		// = 63. Once the counter reaches gridRows the level is reset and the level screen opens.
		if (fadeCounter < ScreenLayout.gridRows) {
			short step = fadeCounter > ScreenLayout.gridRows ? ScreenLayout.gridRows : fadeCounter;
			fadeOverlay.setColor(255 * step / ScreenLayout.gridRows << 24 | 0x000000);
		} else {
			// GameState is reset and the cache cleared before the level screen opens, so nothing
			// of this level remains.
			GameState.reset();
			ImageCache.clear();// 初始化数据缓冲区资源
			SceneManager.setScreen(new LevelScreen((byte) 1));
		}
	}

	private void loadFromRecord() {
		try {
			switch (loadStep) {
			case 0:
				// The save slot picks the record; its first fields are the scene id and the two
				// intro-shown flags.
				byte[] buf = GameUtil.accessRecord(true, null, "record"+GameState.saveSlot);
				ByteArrayInputStream bais = new ByteArrayInputStream(buf);
				recordStream = new DataInputStream(bais);
				GameState.init();// 初始化数据
				GameState.currentScene = recordStream.readShort();
				// nextScene equals currentScene so checkSceneChange() does not start a scene
				// change right after loading.
				GameState.nextScene = GameState.currentScene;
				GameState.rescueIntroShown = recordStream.readBoolean();
				GameState.inscriptionIntroShown = recordStream.readBoolean();
				// The scene resource is read in parallel with the record; each step below reads
				// from one or both streams in a fixed order.
				sceneStream = new DataInputStream(GameStage.class.getResourceAsStream("/scene/scene" + GameState.currentScene + ".bin"));
				if (GameState.camera == null) {
					GameState.camera = new Camera();
				}
				// Step numbers jump because they also serve as the loading bar's percentage.
				loadStep = 5;
				break;
			case 5:
				// Variables, switches and unlocked flags fill arrays whose lengths come from
				// GameState, so the record must hold exactly that many values.
				for (int i = 0; i < GameState.variables.length; i++) {
					GameState.variables[i] = recordStream.readShort();
				}
				for (int i = 0; i < GameState.switches.length; i++) {
					GameState.switches[i] = recordStream.readBoolean();
				}
				for (int i = 0; i < GameState.unlocked.length; i++) {
					GameState.unlocked[i] = recordStream.readBoolean();
				}
				loadStep = 10;
				break;
			case 10:
				// Both loaders read the trigger count first, then music, header, portals and areas
				// in the same order.
				GameState.triggers = new TriggerSet(sceneStream.readShort());// 触发器
				loadStep = 15;
				break;
			case 15:
				readMusic(sceneStream);// 读取背景音乐
				loadStep = 20;
				break;
			case 20:
				readSceneHeader(sceneStream);
				loadStep = 35;
				break;
			case 35:
				World.readPortals(sceneStream);// 读取传送点数据
				loadStep = 50;
				break;
			case 50:
				World.readAreas(sceneStream);// 区域
				loadStep = 70;
				break;
			case 70:
				// The player object is created only if absent; its saved state is then read over
				// it.
				if (GameState.player == null) {
					GameState.player = new PlayerData(GameConfig.playerSetup);
				}
				readPlayerState(recordStream);// 玩家过关状态数据
				// The camera is pointed at the player only after the saved position is known, so
				// centring uses it.
				GameState.camera.reset();
				GameState.camera.target = GameState.player;
				GameState.camera.centerOnTarget();
				loadStep = 85;
				break;
			case 85:
				loadHudImages();// 加载原数据
				loadStep = 90;
				break;
			case 90:
				if (GameState.gracePeriod == null) {
					GameState.gracePeriod = new GracePeriod();
				}
				if (GameState.textBox == null) {
					GameState.textBox = new DialogBox(ScreenLayout.dialogX, 150, 200, 70);
					Image dialogBack = ImageCache.getImage((byte) 5, (short) 1);
					GameState.textBox.setFrame(dialogBack, 4, 5);
				}
				if (stageInfo == null) {// 关卡信息
					stageInfo = new StageInfo();
				}

				// The record stores every scene's block first and the current scene's live state
				// after it, so these two calls must run in this order.
				cacheSceneStates(recordStream);// 保存每个关卡内的碎片、手推车和机关状态
				readSceneStates(recordStream);// 读取当前场景的状态
				// The player is refreshed once all of its saved data and the scene are in place.
				GameState.player.refresh();
				loadStep = 100;
				break;
			case 100:
				SceneManager.loading = false;
				// Clearing loadFromSave means a later return to state 0 would use loadScene()
				// instead of the record.
				loadFromSave = false;
				sceneStream.close();
				recordStream.close();
				// Input is cleared so keys pressed during loading do not act on the first playing
				// frame.
				Input.clear();
				setState((byte) 1);
				break;

			}
			
		} catch (Exception e) {
			// An exception leaves loadStep unchanged, so the same step runs again on the next
			// frame.
			e.printStackTrace();
		}
	}

	private static  void updatePortraits() {
		for (int i = 0; i < GameState.portraits.size(); i++) {
			((Portrait) GameState.portraits.elementAt(i)).update();
		}
	}

	// 游戏进行中的逻辑
	private void updateGame() {
		// Music is started each playing frame because every setState() call stops it.
		if (GameState.soundOn) {
			GameState.audio.play();
		} else {
			GameState.audio.stop();
		}

		// While the dialog box is shown only it updates; then the grace period must finish before
		// the world runs.
		if (GameState.textBox.hidden) {
			if (GameState.gracePeriod.finished) {// 保护期
				// When World.update() returns true the player, camera and entity updates are
				// skipped for that frame.
				if (!World.update()) {
					GameState.player.update();// 玩家角色
					GameState.camera.update();// 摄像机
					updateFloaters();// 浮动
					updateEffects();// 特效
					updatePortraits();
					// sceneLocked holds the player in the current scene even when nextScene
					// differs.
					if (!GameState.sceneLocked) {
						checkSceneChange();
					}
					stageInfo.update();// 关卡信息
				}
				if (Input.isPressed(128)) {
					// The small map is toggled only when the dialog is hidden and the grace period
					// is over.
					GameState.showSmallMap = !GameState.showSmallMap;
				}
			} else {
				GameState.gracePeriod.update();
			}
		} else {
			GameState.textBox.update();
		}
		if (bannerSprite != null) {
			bannerSprite.update();
		}
		// The checks below run in order and each setState replaces the last. A pending mission
		// intro wins over level clear, and level clear wins over the revive menu.
		if (GameState.menuEnabled && Input.isPressed(65536)) {// 菜单
			// The menu screen gets this instance, so it can return to this screen.
			SceneManager.setScreen(new GameMenuScreen(this));
		}
		if (GameState.player.menuRequested) {
			setState((byte) 7);// 游戏内置菜单
		}
		if (GameState.levelCleared) {
			setState((byte) 4);// 跳入下一关
		}
		if (!GameState.rescueIntroShown && GameState.switches[4]) {// 救伙伴
			setState((byte) 6);
		}
		if (!GameState.inscriptionIntroShown && GameState.switches[9]) {// 找碑文
			setState((byte) 6);// 切换到任务状态
		}
	}

	private static  void updateFloaters() {
		for (int i = 0; i < GameState.floaters.size(); i++) {
			((Floater) GameState.floaters.elementAt(i)).update();
		}
	}

	private void updatePaused() {
		if (Input.keyState != 0) {
			// Any key returns to resumeState; input is cleared so that key does nothing more.
			setState(resumeState);
			Input.clear();
			SceneManager.loading = false;
		}
	}

	private void updateLevelEnter() {
		World.update();// 背景图和背景精灵
		GameState.player.update();// 玩家角色
		GameState.camera.update();// 摄像机
		updatePortraits();

		stateTimer++;
		// The timer is held at 20, so paintLevelEnter() shows the relic animation from then on and
		// the byte does not overflow.
		if (stateTimer >= 20) {
			stateTimer = 20;
			nextLevelAnimation.update();
		}
		// Once GameState.levelCleared goes false, the timer is reset and the fade begins.
		if (!GameState.levelCleared) {
			stateTimer = 0;
			setState((byte) 5);
		}

	}

	private void updateGameOver() {
		stateTimer++;
		// The game ends on the confirm key or after 31 frames, whichever comes first.
		if (Input.isPressed(49184)
				|| stateTimer > 30) {
			GameState.reset();
			ImageCache.clear();// 初始化数据缓冲区资源
			SceneManager.setScreen(new MainMenuScreen());
		}
	}

	private void loadScene() {
		
		try {

			switch (loadStep) {
			case 0:
				// Saves the scene being left before GameState.init() clears the shared data.
				if (GameState.currentScene != -1) {
					GameState.storeScene(GameState.currentScene);
				}
				GameState.init();// 初始化数据
				// The new scene becomes current only after init(), which would otherwise clear it.
				GameState.currentScene = GameState.nextScene;
				// The scene resource is opened from nextScene, equal to currentScene from this
				// point.
				sceneStream = new DataInputStream(GameStage.class.getResourceAsStream("/scene/scene" + GameState.nextScene + ".bin"));
				if (GameState.camera == null) {
					GameState.camera = new Camera();
				}
				loadStep = 5;
				break;
			case 5:
				GameState.triggers = new TriggerSet(sceneStream.readShort());// 触发器
				loadStep = 15;
				break;
			case 15:
				readMusic(sceneStream);// 读取背景音乐
				loadStep = 20;
				break;
			case 20:
				readSceneHeader(sceneStream);
				loadStep = 35;
				break;
			case 35:
				World.readPortals(sceneStream);// 读取传送点数据
				loadStep = 50;
				break;
			case 50:
				World.readAreas(sceneStream);// 区域
				loadStep = 70;
				break;
			case 70:
				if (GameState.player == null) {
					GameState.player = new PlayerData(GameConfig.playerSetup);
				} else {
					// An existing player keeps its stats between scenes; only its menu is closed.
					GameState.player.closeMenu();// 解除菜单
				}
				// The entry position comes from GameState, set in the constructor for a new game
				// or by whatever set nextScene.
				GameState.player.x = GameState.entryX;
				GameState.player.y = GameState.entryY;
				// 修改玩家数据
				if (GameState.specialEntry) {
					// A special entry starts the player in mode 18.
					GameState.player.setMode((byte) 18);
				}
				GameState.camera.reset();
				GameState.camera.target = GameState.player;
				GameState.camera.centerOnTarget();
				loadStep = 85;
				break;
			case 85:
				loadHudImages();// 加载原数据
				loadStep = 90;
				break;
			case 90:
				if (GameState.gracePeriod == null) {
					GameState.gracePeriod = new GracePeriod();
				}
				if (GameState.textBox == null) {
					GameState.textBox = new DialogBox(ScreenLayout.dialogX, 150, 200, 70);
					Image dialogBack = ImageCache.getImage((byte) 5, (short) 1);
					GameState.textBox.setFrame(dialogBack, 4, 5);
				}
				if (stageInfo == null) {
					stageInfo = new StageInfo();
				}

				// This runs after the scene stream has been read, since it matches saved entries
				// against GameState.sprites.
				loadSavedSceneState(GameState.nextScene);
				loadStep = 100;
				break;
			case 100:
				SceneManager.loading = false;
				sceneStream.close();
				// The game is saved after every scene load, once the scene and its restored state
				// are in place.
				GameState.save();
				Input.clear();
				setState((byte) 1);
				break;
			}

		} catch (Exception e) {
			System.out.println("readScene exception");
			e.printStackTrace();
		}
	}

	private void updateMissionIntro() {
		// The intro stays up for about 100 frames; then the matching intro is marked shown and its
		// notice is started.
		missionTimer++;
		if (missionTimer > 100) {
			missionTimer = 0;

			if (!GameState.rescueIntroShown && GameState.switches[4]) {
				GameState.rescueIntroShown = true;
				GameState.player.rescueMissionActivated = true;
			}
			if (!GameState.inscriptionIntroShown && GameState.switches[9]) {
				GameState.inscriptionIntroShown = true;
				GameState.player.inscriptionMissionActivated = true;
			}

			// After the flags are set, updateGame() no longer sees a pending intro and play
			// continues.
			setState((byte) 1);
		}

	}

	/**
	 * Selects what update() and paint() do; changed only through setState().
	 */
	public  byte state;
	public  boolean loadFromSave;
	public  World world;
	public  DataInputStream sceneStream;
	public  Image emptySlotImage;
	public  Image bottomFrame;
	public  Image bottomFrameAlt;
	public  Image bottomPanel;
	public  SpriteSheet healthBar;
	public  SpriteSheet livesDigits;
	public  SpriteSheet countDigits;
	public  StageInfo stageInfo;
	public  DataInputStream recordStream;
	public  Image gameOverImage;
	/**
	 * Frame counter shared by state 4, where it is held at 20, and state 3.
	 */
	public  byte stateTimer;
	public  InfoPanel nextLevelAnimation;
	public  SpriteSheet smallMapWords;
	public  Image smallMapFrame;
	public  Image personImage;
	public  SpriteSheet stageNumberSprite;
	public  Image sceneImage;
	public  Image boxFrame;
	public  ColorOverlay fadeOverlay;
	/**
	 * Byte counter, compared against ScreenLayout.gridRows in updateLevelFade().
	 */
	public  byte fadeCounter;
	/**
	 * Shared by both mission notices in paintMissionNotice().
	 */
	public  byte noticeTimer;
	public  InfoPanel bannerSprite;
	/**
	 * State restored when updatePaused() sees a key.
	 */
	public  byte resumeState;
	public  SpriteSheet missionSprites;
	public  byte missionTimer;
	/**
	 * Advanced each revive-menu frame and wrapped after 120; drives the highlight blink.
	 */
	private  int blinkCounter;
	/**
	 * Selected revive option; always kept within purchaseTexts by wrapping.
	 */
	private  int menuIndex;
	/**
	 * Current loading step, from 0 to 100; both loaders use it as a switch case and paintLoading()
	 * as a percentage.
	 */
	public  int loadStep;
	public  Image loadingImage;

	/** The loading bar grows with loadStep out of 100; a tip of TextData.messageTexts stands under it. */
	private void paintLoading(Graphics g) {
		// The bar is centred horizontally with its top at mid-screen.
		int x = (ScreenLayout.screenWidth - loadingImage.getWidth()) / 2, y = ScreenLayout.screenHeight / 2;
		g.setColor(0x51423A);
		g.fillRect(x, y, loadingImage.getWidth(), loadingImage.getHeight());
		// The clip reveals a share of the bar equal to loadStep percent; a 120 px bar at step 35
		// shows 42 px.
		g.setClip(x, y, loadingImage.getWidth() * loadStep / 100, loadingImage.getHeight());
		g.drawImage(loadingImage, x, y, Graphics.TOP | Graphics.LEFT);
		// The clip is reset so the tip text and later drawing are not cut off.
		g.setClip(0, 0, ScreenLayout.screenWidth, ScreenLayout.screenHeight);
		g.setColor(0xC08A43);
		// The tip is chosen from the scene being loaded; Math.abs keeps the index non-negative,
		// and scene 7 with 5 tips gives tip 2.
		GameUtil.drawWrappedText(g, TextData.messageTexts[Math.abs(GameState.nextScene) % TextData.messageTexts.length], 20, y + 20, Graphics.TOP | Graphics.LEFT, ScreenLayout.screenWidth - 40);
	}

}
