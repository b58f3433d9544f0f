/*
 * Runs an in-game menu drawn over a parent screen: a panel slides in from the right, then a tab
 * bar picks one of eight pages, including a store, a bag with yes/no dialogs, slot views, a
 * scrolling guide list, a sound toggle and a page that returns to the main menu. update and paint
 * both switch on the state field. State 8 slides the panel in, -1 browses tabs, numbers matching a
 * tab run that page, and 9 and 10 are dialogs opened from the bag. Pages read and change the
 * shared GameState.player record. The load*Info helpers cache the name and description strings
 * that the paint methods later show.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenuScreen extends Screen2 {
    /**
     * Current mode, read by both update and paint: 8 while sliding in, -1 on the tab bar, 0 to 7
     * for the page of the same tab number except tab 4, and 9 or 10 for the bag dialogs. Change it
     * through setState so tick restarts with it.
     */
    public byte state;
    /**
     * Tab under the cursor, kept in 0..7 by the wrap in updateMenuInput. It picks the page
     * previewed in state -1 and the title sprite frame that each page draws.
     */
    public byte tab;
    /**
     * tick counts frames from 0 to 120 and drives blinking. equipIndex is the equip slot (0..4),
     * selectIndex the bag cell, and bagChoice and yesNoIndex are dialog choices where 0 applies
     * the action and 1 cancels.
     */
    public byte tick, equipIndex, selectIndex, bagChoice, yesNoIndex;
    public Image titleImage, bigFrame, smallFrame, returnImage, actorFrame, actorSelect;
    public SpriteSheet titleSprite, propertySprite, hpBarSprite, attackStatSprite, numberSprite, weaponSprite;
    public InfoPanel playerPanel;
    public InfoPanel detailPanel;
    public Screen2 parent;
    public Image bloodImage, emptySlotImage, separatorImage, affirmImage;
    public SpriteSheet choiceSprite, yesNoSprite;
    public Image taskCompleteImage;
    public SpriteSheet wordsNSprite, wordsYSprite;
    public String equipName, equipDesc, itemName, itemDesc;
    public byte subTabIndex, slotIndex;
    public String slotName, slotDesc;
    public SpriteSheet viewSprite;
    public Image viewFrame, viewArrow;
    public String guideName, guideDesc;
    public Image helpImage, soundImage, soundFrame;
    public SpriteSheet soundNSprite, selectedSprite;
    public Image mainImage;
    public SpriteSheet mainUSprite, mainYSprite;
    /**
     * Every page is drawn at an x offset of panelX. Starting at the screen width keeps the panel
     * off screen until slideIn moves it to 80.
     */
    public short panelX = ScreenLayout.screenWidth;
    /**
     * Pixels that slideIn moves the panel on each update.
     */
    public byte scrollStep = 50;
    /**
     * Guide entry being shown, always scrollTop + scrollRow, kept in 0..12 by updateGuide.
     */
    public byte guideIndex;
    /**
     * Highlighted row inside the seven visible guide rows, 0..6.
     */
    public byte scrollRow;
    /**
     * First guide entry drawn in the visible window.
     */
    public byte scrollTop;
    /**
     * Exit page choice, 0 or 1. Only 0 has a confirm action.
     */
    public byte choiceIndex;
    /**
     * Store row under the cursor, 0..3. Rows 0 to 2 are items 6 to 8, and row 3 is the bonus
     * entry.
     */
    private int cursorRow;
    private String selectedName;
    private String selectedDesc;
    /**
     * Full guide list height in pixels: 13 entries of 13 px each give 169.
     */
    public int scrollListHeight = 169;
    public int scrollTrackHeight = 87;
    /**
     * Set in the constructor from the track and list heights, then used by paintScrollThumb for
     * both the thumb size and its travel.
     */
    public int scrollThumbHeight;

    public GameMenuScreen(Screen2 parentScreen) {
        // Integer division gives 87 * 87 / 169 = 7569 / 169 = 44. The thumb is therefore about
        // half the track, roughly the share of the 169 px list that the 91 px window shows.
        scrollThumbHeight = scrollTrackHeight * scrollTrackHeight / scrollListHeight;
        parent = parentScreen;
        // Field initialisers have already set panelX to the screen width, so the player panel
        // built here starts off screen at 30 + panelX.
        loadImages();
        // Starting in state 8 makes update call slideIn until the panel reaches x = 80.
        setState((byte) 8);
    }

    // State -1 is the tab bar; the other states are the opened pages and their dialogs.
    public final void paint(Graphics g) {
        // The parent is painted first on every frame, so the menu and its dialogs always sit on
        // top of the screen underneath.
        parent.paint(g);
        switch (state) {
            case -1: paintTabPage(g); break;
            case 0: paintEquip(g); break;
            case 1: paintBag(g); break;
            case 2: paintTeamSlots(g); break;
            case 3: paintGuide(g); break;
            case 5: paintSoundOptions(g); break;
            case 6: paintExit(g); break;
            case 7: paintStore(g); break;
            case 8: paintSlideIn(g); break;
            // The dialogs in states 9 and 10 draw the bag page first and then the prompt over it,
            // so the selected cell stays visible behind the question.
            case 9: paintBag(g); paintEquipChange(g); break;
            case 10: paintBag(g); paintItemUse(g); break;
        }
    }

    /**
     * Draws four rows 25 px apart at y 32, 57, 82 and 107. Each row is white (16777215) until its
     * purchase id (4 to 7, one per row) is unlocked, then it is drawn in 6710886. The cursor row's
     * name is then redrawn blinking in outlined text, and the cached description is wrapped at y
     * 150 within 230 px.
     */
    private void paintStore(Graphics g) {
        g.drawImage(titleImage, panelX, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bigFrame, panelX, 21, Graphics.TOP | Graphics.LEFT);
        g.drawImage(returnImage, panelX, 218, Graphics.TOP | Graphics.LEFT);
        titleSprite.draw(tab, g, 196 + panelX, 2, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(16777215);
        if (PurchaseCanvas.isUnlocked((byte) 4))
            g.setColor(6710886);
        g.drawString(GameData.items[6].name, panelX + 120, 32, Graphics.HCENTER | Graphics.TOP);
        g.setColor(16777215);
        if (PurchaseCanvas.isUnlocked((byte) 5))
            g.setColor(6710886);
        g.drawString(GameData.items[7].name, panelX + 120, 57, Graphics.HCENTER | Graphics.TOP);
        g.setColor(16777215);
        if (PurchaseCanvas.isUnlocked((byte) 6))
            g.setColor(6710886);
        g.drawString(GameData.items[8].name, panelX + 120, 82, Graphics.HCENTER | Graphics.TOP);
        g.setColor(16777215);
        if (PurchaseCanvas.isUnlocked((byte) 7))
            g.setColor(6710886);
        g.drawString(TextData.bonusLabel, panelX + 120, 107, Graphics.HCENTER | Graphics.TOP);
        // tick % 8 < 6 shows the highlight on 6 frames out of every 8. For example, ticks 6 and 7
        // hide it and tick 8 shows it again.
        if (tick % 8 < 6)
            GameUtil.drawOutlinedString(g, selectedName, panelX + 120, 32 + cursorRow * 25, Graphics.HCENTER | Graphics.TOP, 12618307, 0);
        g.setColor(12618307);
        GameUtil.drawWrappedText(g, selectedDesc, panelX + 120, 150, Graphics.HCENTER | Graphics.TOP, 230);
    }

    public final void update() {
        // Music follows soundOn on every update, so flipping the flag on the sound page starts or
        // stops audio on the next frame.
        if (GameState.soundOn)
            GameState.audio.play();
        else
            GameState.audio.stop();
        switch (state) {
            case -1: updateMenuInput(); break;
            case 0: updateEquip(); break;
            case 1: updateBag(); break;
            case 2: updateTeam(); break;
            case 3: updateGuide(); break;
            // Confirming tab 4 leaves the state at -1, where paintTabPage already draws the help
            // page.
            case 4: break;
            case 5: updateSound(); break;
            case 6: updateExit(); break;
            case 7: updateStore(); break;
            case 8: slideIn(); break;
            case 9: updateEquipChange(); break;
            case 10: updateItemUse(); break;
            case 11: break;
        }
    }

    private void updateStore() {
        tick++;
        if (tick > 120)
            tick = 0;
        // The 1028 input moves the cursor back one row with a wrap from 0 to 3. The 2304 input
        // moves forward with a wrap from 3 to 0. Both refresh the cached text.
        if (Input.isPressed(1028)) {
            cursorRow--;
            if (cursorRow < 0)
                cursorRow = 3;
            refreshSelection();
        }
        if (Input.isPressed(2304)) {
            cursorRow++;
            if (cursorRow > 3)
                cursorRow = 0;
            refreshSelection();
        }
        // The fourth entry counts as owned once items 6, 7 and 8 are all in the slots
        if (!PurchaseCanvas.isUnlocked((byte) 7)) {
            if (!isSlotFree(6) && !isSlotFree(7) && !isSlotFree(8))
                PurchaseCanvas.fillItem(7);
        }
        // Confirm buys the cursor row. Purchase ids 4, 5 and 6 put items 6, 7 and 8 into the first
        // slot holding -1. Only one slot is filled because of the break, and a PendingAction of
        // kind 0 with that slot index is queued. Slots change only when buyItem returns true.
        if (Input.isPressed(49184)) {
            switch (cursorRow) {
                case 0:
                    if (!PurchaseCanvas.isUnlocked((byte) 4) && PurchaseCanvas.buyItem((byte) 4))
                        for (int i = 0; i < GameState.player.slots.length; i++)
                            if (GameState.player.slots[i] == -1) {
                                GameState.player.slots[i] = 6;
                                GameState.pendingActions.addElement(new PendingAction((byte) 0, i));
                                break;
                            }
                    break;
                case 1:
                    if (!PurchaseCanvas.isUnlocked((byte) 5) && PurchaseCanvas.buyItem((byte) 5))
                        for (int i = 0; i < GameState.player.slots.length; i++)
                            if (GameState.player.slots[i] == -1) {
                                GameState.player.slots[i] = 7;
                                GameState.pendingActions.addElement(new PendingAction((byte) 0, i));
                                break;
                            }
                    break;
                case 2:
                    if (!PurchaseCanvas.isUnlocked((byte) 6) && PurchaseCanvas.buyItem((byte) 6))
                        for (int i = 0; i < GameState.player.slots.length; i++)
                            if (GameState.player.slots[i] == -1) {
                                GameState.player.slots[i] = 8;
                                GameState.pendingActions.addElement(new PendingAction((byte) 0, i));
                                break;
                            }
                    break;
                case 3:
                    // The bonus purchase adds each of items 6, 7 and 8 that is not already in a
                    // slot to the first free slot, and calls fillItem with its purchase id 4, 5 or
                    // 6. For example, if item 7 is already held, only items 6 and 8 are added.
                    if (!PurchaseCanvas.isUnlocked((byte) 7) && PurchaseCanvas.buyItem((byte) 7)) {
                        for (int i = 0; i < GameState.player.slots.length; i++)
                            if (isSlotFree(6) && GameState.player.slots[i] == -1) {
                                GameState.player.slots[i] = 6;
                                PurchaseCanvas.fillItem(4);
                                GameState.pendingActions.addElement(new PendingAction((byte) 0, i));
                                break;
                            }
                        for (int i = 0; i < GameState.player.slots.length; i++)
                            if (isSlotFree(7) && GameState.player.slots[i] == -1) {
                                GameState.player.slots[i] = 7;
                                PurchaseCanvas.fillItem(5);
                                GameState.pendingActions.addElement(new PendingAction((byte) 0, i));
                                break;
                            }
                        for (int i = 0; i < GameState.player.slots.length; i++)
                            if (isSlotFree(8) && GameState.player.slots[i] == -1) {
                                GameState.player.slots[i] = 8;
                                PurchaseCanvas.fillItem(6);
                                GameState.pendingActions.addElement(new PendingAction((byte) 0, i));
                                break;
                            }
                    }
                    break;
            }
        }
        // Leaves the store for the tab bar. setState also restarts tick.
        if (Input.isPressed(65536)) {
            setState((byte) -1);
        }
    }

    /**
     * Returns false as soon as any slot holds itemIndex, and true only when none does. A "free"
     * result therefore means the item is absent. For example, slots {6, -1, ...} give false for 6
     * and true for 7.
     */
    private static boolean isSlotFree(int itemIndex) {
        for (int i = 0; i < GameState.player.slots.length; i++)
            if (GameState.player.slots[i] == itemIndex)
                return false;
        return true;
    }

    /**
     * Sets the name and description that paintStore shows for cursorRow. Rows 0 to 2 map to items
     * 6 to 8 (row 1 shows item 7), and row 3 uses the bonus label with itemDescriptions[7].
     */
    private void refreshSelection() {
        if (cursorRow < 3) {
            selectedName = GameData.items[cursorRow + 6].name;
            selectedDesc = GameData.items[cursorRow + 6].desc;
        }
        else {
            selectedName = TextData.bonusLabel;
            selectedDesc = PurchaseCanvas.itemDescriptions[7];
        }
    }

    /**
     * Each state change zeroes tick, so blinking highlights start in their visible phase.
     */
    private void setState(byte newState) {
        state = newState;
        tick = 0;
    }

    /**
     * Bag page. A header band shows two property labels, the equipped weapon frame and the
     * player's rate number. Below it is a grid of 7 cells per row. In each cell, [0] is the kind
     * (0 empty, 1 weapon, 2 item) and [1] indexes GameData.weapons or GameData.items.
     */
    private void paintBag(Graphics g) {
        g.drawImage(titleImage, panelX, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bigFrame, panelX, 21, Graphics.TOP | Graphics.LEFT);
        g.drawImage(returnImage, panelX, 218, Graphics.TOP | Graphics.LEFT);
        g.setColor(5321764);
        g.fillRect(panelX + 1, 28, ScreenLayout.screenWidth - 2, 17);
        titleSprite.draw(tab, g, 41 + panelX, 2, 0, Graphics.TOP | Graphics.LEFT);
        playerPanel.paint(g);
        propertySprite.draw(5, g, 46 + panelX, 30, 0, Graphics.TOP | Graphics.LEFT);
        propertySprite.draw(6, g, 146 + panelX, 30, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(separatorImage, 97 + panelX, 30, Graphics.TOP | Graphics.LEFT);
        g.drawImage(separatorImage, 189 + panelX, 30, Graphics.TOP | Graphics.LEFT);
        weaponSprite.draw(GameState.player.weaponIndex, g, 104 + panelX, 30, 0, Graphics.TOP | Graphics.LEFT);
        GameUtil.drawNumber(g, numberSprite, GameState.player.rate, 199 + panelX, 33, Graphics.TOP | Graphics.LEFT);
        // The row count is cells.length / 7. For example, 14 cells give 2 rows, and 21 cells give
        // 3 rows after the bag is grown.
        for (int row = 0; row < GameState.player.cells.length / 7; row++)
            for (int col = 0; col < 7; col++) {
                g.drawImage(emptySlotImage, 61 + panelX + col * 25,
                        49 + row * 22, Graphics.TOP | Graphics.LEFT);
                if (GameState.player.cells[row * 7 + col][0] == 1) {
                    Image weaponImage = ImageCache.getImage((byte) 2,
                            GameData.weapons[GameState.player.cells[row * 7 + col][1]].imageId);
                    g.drawImage(weaponImage, 61 + panelX + col * 25,
                            49 + row * 22, Graphics.TOP | Graphics.LEFT);
                }
                if (GameState.player.cells[row * 7 + col][0] == 2) {
                    Image itemImage = ImageCache.getImage((byte) 2,
                            GameData.items[GameState.player.cells[row * 7 + col][1]].imageId);
                    g.drawImage(itemImage, 61 + panelX + col * 25,
                            49 + row * 22, Graphics.TOP | Graphics.LEFT);
                }
            }
        // The selector goes to column selectIndex % 7 and row selectIndex / 7. For example, cell 9
        // is column 2, row 1, which is drawn at x 61 + 50 and y 49 + 22 (plus panelX).
        if (tick % 8 < 6)
            g.drawImage(actorSelect, 61 + panelX + selectIndex % 7 * 25,
                    49 + selectIndex / 7 * 22, Graphics.TOP | Graphics.LEFT);
        // The text area follows the kind of the selected cell. An empty cell shows a fixed
        // placeholder string. Weapon and item cells show itemName and itemDesc, which loadItemInfo
        // cached.
        if (GameState.player.cells[selectIndex][0] == 0) {
            g.setColor(12618307);
            g.drawString("无信息", 3 + panelX, 150, Graphics.TOP | Graphics.LEFT);
        }
        if (GameState.player.cells[selectIndex][0] == 1) {
            g.setColor(12618307);
            // The bottom-left anchor puts the name's bottom at y 145, just above the description
            // that starts at y 150.
            g.drawString(itemName, 3 + panelX, 145, Graphics.LEFT | Graphics.BOTTOM);
            GameUtil.drawWrappedText(g, itemDesc, 3 + panelX, 150, Graphics.TOP | Graphics.LEFT, bigFrame.getWidth() - 6);
        }
        if (GameState.player.cells[selectIndex][0] == 2) {
            g.setColor(12618307);
            g.drawString(itemName, 3 + panelX, 145, Graphics.LEFT | Graphics.BOTTOM);
            GameUtil.drawWrappedText(g, itemDesc, 3 + panelX, 150, Graphics.TOP | Graphics.LEFT, bigFrame.getWidth() - 6);
        }
    }

    /**
     * Equip page. It shows five property labels 16 px apart, the attack number, a gauge bar, the
     * weapon and defense boxes, a row of equipment slots with a blinking selector, and the text of
     * the selected slot.
     */
    private void paintEquip(Graphics g) {
        g.drawImage(titleImage, panelX, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bigFrame, panelX, 21, Graphics.TOP | Graphics.LEFT);
        g.drawImage(returnImage, panelX, 218, Graphics.TOP | Graphics.LEFT);
        g.setColor(5321764);
        g.fillRect(1 + panelX, 30, ScreenLayout.screenWidth - 2, 36);
        titleSprite.draw(tab, g, 17 + panelX, 2, 0, Graphics.TOP | Graphics.LEFT);
        playerPanel.paint(g);
        for (int i = 0; i < 5; i++)
            propertySprite.draw(i, g, 57 + panelX, 33 + i * 16, 0, Graphics.TOP | Graphics.LEFT);
        GameUtil.drawNumber(g, attackStatSprite, GameState.player.attack, 113 + panelX, 32, Graphics.TOP | Graphics.LEFT, (byte) 0);
        g.drawImage(bloodImage, 110 + panelX, 54, Graphics.TOP | Graphics.LEFT);
        g.setColor(5325370);
        // Covers the lost part of the 55 px blood bar
        g.fillRect(111 + panelX + (55 - (100 - GameState.player.gauge) * 55 / 100),
                54, (100 - GameState.player.gauge) * 55 / 100, 5);
        GameUtil.drawBar(g, hpBarSprite, GameState.player.gauge, 100, 160 + panelX, 54, Graphics.RIGHT | Graphics.BOTTOM);
        g.drawImage(actorFrame, 104 + panelX, 67, Graphics.TOP | Graphics.LEFT);
        weaponSprite.draw(GameState.player.weaponIndex, g, 114 + panelX, 67, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(actorFrame, 104 + panelX, 83, Graphics.TOP | Graphics.LEFT);
        GameUtil.drawNumber(g, numberSprite, GameState.player.defense, 114 + panelX, 84, Graphics.TOP | Graphics.LEFT);
        // Slots are 24 px apart starting at x 106. A slot holding -1 shows only the empty frame.
        for (int i = 0; i < GameState.player.slots.length; i++) {
            g.drawImage(emptySlotImage, 106 + panelX + i * 24, 97, Graphics.TOP | Graphics.LEFT);
            if (GameState.player.slots[i] != -1) {
                Image itemImage = ImageCache.getImage((byte) 2,
                        GameData.items[GameState.player.slots[i]].imageId);
                g.drawImage(itemImage, 106 + panelX + i * 24, 97, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (tick % 8 < 6)
            g.drawImage(actorSelect, 106 + panelX + equipIndex * 24, 97, Graphics.TOP | Graphics.LEFT);
        if (GameState.player.slots[equipIndex] == -1) {
            g.setColor(12618307);
            g.drawString("无信息", 3 + panelX, 150, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(12618307);
            g.drawString(equipName, 3 + panelX, 145, Graphics.LEFT | Graphics.BOTTOM);
            GameUtil.drawWrappedText(g, equipDesc, 3 + panelX, 150, Graphics.TOP | Graphics.LEFT, bigFrame.getWidth() - 6);
        }
    }

    /**
     * The panel that slides in is the equip page, which matches tab 0, the tab that starts
     * selected.
     */
    private void paintSlideIn(Graphics g) {
        paintEquip(g);
    }

    /**
     * In state -1 the selected tab's page is drawn as a preview. updateMenuInput does not advance
     * tick and setState(-1) zeroes it, so highlights gated on tick % 8 stay steadily visible here.
     */
    private void paintTabPage(Graphics g) {
        switch (tab) {
            case 0: paintEquip(g); break;
            case 1: paintBag(g); break;
            case 2: paintTeamSlots(g); break;
            case 3: paintGuide(g); break;
            case 4: paintHelp(g); break;
            case 5: paintSoundOptions(g); break;
            case 6: paintExit(g); break;
            case 7: paintStore(g); break;
        }
    }

    /**
     * Help page: the common frame and title plus a single help image. It has no input of its own.
     */
    private void paintHelp(Graphics g) {
        g.drawImage(titleImage, panelX, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bigFrame, panelX, 21, Graphics.TOP | Graphics.LEFT);
        g.drawImage(returnImage, panelX, 218, Graphics.TOP | Graphics.LEFT);
        titleSprite.draw(tab, g, 127 + panelX, 2, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(helpImage, 2 + panelX, 42, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Exit page. It uses the small frame with the return image at y 119, two option frames at y 69
     * and 85, and a highlight frame drawn over the choiceIndex row.
     */
    private void paintExit(Graphics g) {
        g.drawImage(titleImage, panelX, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(smallFrame, panelX, 21, Graphics.TOP | Graphics.LEFT);
        g.drawImage(returnImage, panelX, 119, Graphics.TOP | Graphics.LEFT);
        titleSprite.draw(tab, g, 162 + panelX, 2, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(mainImage, panelX + 120, 28, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(soundFrame, panelX + 120, 63, Graphics.HCENTER | Graphics.TOP);
        mainUSprite.draw(0, g, panelX + 120, 69, 0, Graphics.HCENTER | Graphics.TOP);
        mainUSprite.draw(1, g, panelX + 120, 85, 0, Graphics.HCENTER | Graphics.TOP);
        // Returning early hides the highlight on 2 of every 8 ticks, which makes it blink.
        if (tick % 8 >= 6)
            return;
        switch (choiceIndex) {
            case 0: mainYSprite.draw(0, g, panelX + 120, 69, 0, Graphics.HCENTER | Graphics.TOP);
                break;
            case 1: mainYSprite.draw(1, g, panelX + 120, 85, 0, Graphics.HCENTER | Graphics.TOP);
                break;
        }
    }

    /**
     * Sound page, laid out like the exit page. The highlight follows soundOn directly: frame 0 on
     * the upper row when sound is on, frame 1 on the lower row when it is off.
     */
    private void paintSoundOptions(Graphics g) {
        g.drawImage(titleImage, panelX, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(smallFrame, panelX, 21, Graphics.TOP | Graphics.LEFT);
        g.drawImage(returnImage, panelX, 119, Graphics.TOP | Graphics.LEFT);
        titleSprite.draw(tab, g, 137 + panelX, 2, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(soundImage, panelX + 120, 28, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(soundFrame, panelX + 120, 63, Graphics.HCENTER | Graphics.TOP);
        soundNSprite.draw(0, g, panelX + 120, 69, 0, Graphics.HCENTER | Graphics.TOP);
        soundNSprite.draw(1, g, panelX + 120, 85, 0, Graphics.HCENTER | Graphics.TOP);
        if (tick % 8 >= 6)
            return;
        if (GameState.soundOn)
            selectedSprite.draw(0, g, panelX + 120, 69, 0, Graphics.HCENTER | Graphics.TOP);
        else
            selectedSprite.draw(1, g, panelX + 120, 85, 0, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Team page with two rows: five accessory slots at y 49 (relic icons) and six item slots at y
     * 93, each 28 px apart and starting at x 14. subTabIndex picks which row owns the selector and
     * the text.
     */
    private void paintTeamSlots(Graphics g) {
        g.drawImage(titleImage, panelX, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bigFrame, panelX, 21, Graphics.TOP | Graphics.LEFT);
        g.drawImage(returnImage, panelX, 218, Graphics.TOP | Graphics.LEFT);
        titleSprite.draw(tab, g, 65 + panelX, 2, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(5321764);
        g.fillRect(1 + panelX, 30, ScreenLayout.screenWidth - 2, 14);
        g.fillRect(1 + panelX, 74, ScreenLayout.screenWidth - 2, 14);
        for (int i = 0; i < 5; i++) {
            g.drawImage(emptySlotImage, 14 + panelX + i * 28, 49, Graphics.TOP | Graphics.LEFT);
            if (GameState.player.accessorySlots[i] != -1) {
                Image accessoryImage = ImageCache.getImage((byte) 2,
                        GameData.relics[GameState.player.accessorySlots[i]].smallIconId);
                g.drawImage(accessoryImage, 14 + panelX + i * 28, 49, Graphics.TOP | Graphics.LEFT);
            }
        }
        // 140 is 5 * 28, so the badge sits just after the fifth accessory slot.
        if (GameState.player.badgeLeft)
            g.drawImage(taskCompleteImage, 14 + panelX + 140, 44, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < 6; i++) {
            g.drawImage(emptySlotImage, 14 + panelX + i * 28, 93, Graphics.TOP | Graphics.LEFT);
            if (GameState.player.itemSlots[i] != -1) {
                Image itemImage = ImageCache.getImage((byte) 2,
                        GameData.items[GameState.player.itemSlots[i]].imageId);
                g.drawImage(itemImage, 14 + panelX + i * 28, 93, Graphics.TOP | Graphics.LEFT);
            }
        }
        // 168 is 6 * 28, which places this badge just after the sixth item slot.
        if (GameState.player.badgeRight)
            g.drawImage(taskCompleteImage, 14 + panelX + 168, 89, Graphics.TOP | Graphics.LEFT);
        // The active row's label is taken from the wordsY sheet and the other row's label from
        // wordsN. This swaps which label stands out when the row changes.
        if (subTabIndex == 0) {
            wordsYSprite.draw(0, g, 13 + panelX, 28, 0, Graphics.TOP | Graphics.LEFT);
            wordsNSprite.draw(1, g, 13 + panelX, 72, 0, Graphics.TOP | Graphics.LEFT);
            if (tick % 8 < 6)
                g.drawImage(actorSelect, 14 + panelX + slotIndex * 28, 49, Graphics.TOP | Graphics.LEFT);
            if (GameState.player.accessorySlots[slotIndex] != -1) {
                g.setColor(12618307);
                g.drawString(slotName, 3 + panelX, 145, Graphics.LEFT | Graphics.BOTTOM);
                GameUtil.drawWrappedText(g, slotDesc, 3 + panelX, 150, Graphics.TOP | Graphics.LEFT, bigFrame.getWidth() - 6);
            } else {
                g.setColor(12618307);
                g.drawString("无信息", 3 + panelX, 150, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            wordsNSprite.draw(0, g, 13 + panelX, 28, 0, Graphics.TOP | Graphics.LEFT);
            wordsYSprite.draw(1, g, 13 + panelX, 72, 0, Graphics.TOP | Graphics.LEFT);
            if (tick % 8 < 6)
                g.drawImage(actorSelect, 14 + panelX + slotIndex * 28, 93, Graphics.TOP | Graphics.LEFT);
            if (GameState.player.itemSlots[slotIndex] != -1) {
                g.setColor(12618307);
                g.drawString(slotName, 3 + panelX, 145, Graphics.LEFT | Graphics.BOTTOM);
                GameUtil.drawWrappedText(g, slotDesc, 3 + panelX, 150, Graphics.TOP | Graphics.LEFT, bigFrame.getWidth() - 6);
            } else {
                g.setColor(12618307);
                g.drawString("无信息", 3 + panelX, 150, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Prompt for using a bag item. The prompt frame depends on the item id in the selected cell.
     * Ids 0, 9 and 17 use frame 0, id 1 uses frame 1, and id 18 uses frame 0 only while the player
     * is upgradable.
     */
    private void paintItemUse(Graphics g) {
        // The dialog is centred on the screen. Yes is drawn left of centre, anchored by its
        // top-right corner. No is drawn right of centre, anchored by its top-left corner.
        g.drawImage(affirmImage, ScreenLayout.screenWidth >> 1, ScreenLayout.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        switch (GameState.player.cells[selectIndex][1]) {
            case 0: case 9: case 17:
                choiceSprite.draw(0, g, ScreenLayout.screenWidth >> 1, (ScreenLayout.screenHeight >> 1) - 3, 0, Graphics.HCENTER | Graphics.BOTTOM);
                // Only the chosen option is drawn, on its own side of centre. Moving the choice
                // therefore makes the drawn option jump sides.
                if (yesNoIndex == 0)
                    yesNoSprite.draw(yesNoIndex, g, (ScreenLayout.screenWidth >> 1) - 17, (ScreenLayout.screenHeight >> 1) + 3, 0, Graphics.TOP | Graphics.RIGHT);
                if (yesNoIndex == 1)
                    yesNoSprite.draw(yesNoIndex, g, (ScreenLayout.screenWidth >> 1) + 14, (ScreenLayout.screenHeight >> 1) + 3, 0, Graphics.TOP | Graphics.LEFT);
                break;
            case 1:
                choiceSprite.draw(1, g, ScreenLayout.screenWidth >> 1, (ScreenLayout.screenHeight >> 1) - 3, 0, Graphics.HCENTER | Graphics.BOTTOM);
                if (yesNoIndex == 0)
                    yesNoSprite.draw(yesNoIndex, g, (ScreenLayout.screenWidth >> 1) - 17, (ScreenLayout.screenHeight >> 1) + 3, 0, Graphics.TOP | Graphics.RIGHT);
                if (yesNoIndex == 1)
                    yesNoSprite.draw(yesNoIndex, g, (ScreenLayout.screenWidth >> 1) + 14, (ScreenLayout.screenHeight >> 1) + 3, 0, Graphics.TOP | Graphics.LEFT);
                break;
            case 18:
                if (GameState.player.upgradable)
                    choiceSprite.draw(0, g, ScreenLayout.screenWidth >> 1, (ScreenLayout.screenHeight >> 1) - 3, 0, Graphics.HCENTER | Graphics.BOTTOM);
                else
                    choiceSprite.draw(1, g, ScreenLayout.screenWidth >> 1, (ScreenLayout.screenHeight >> 1) - 3, 0, Graphics.HCENTER | Graphics.BOTTOM);
                if (yesNoIndex == 0)
                    yesNoSprite.draw(yesNoIndex, g, (ScreenLayout.screenWidth >> 1) - 17, (ScreenLayout.screenHeight >> 1) + 3, 0, Graphics.TOP | Graphics.RIGHT);
                if (yesNoIndex == 1)
                    yesNoSprite.draw(yesNoIndex, g, (ScreenLayout.screenWidth >> 1) + 14, (ScreenLayout.screenHeight >> 1) + 3, 0, Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

    /**
     * Weapon swap prompt. It always uses prompt frame 0 and draws only the option that bagChoice
     * selects.
     */
    private void paintEquipChange(Graphics g) {
        g.drawImage(affirmImage, ScreenLayout.screenWidth >> 1, ScreenLayout.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        choiceSprite.draw(0, g, ScreenLayout.screenWidth >> 1, (ScreenLayout.screenHeight >> 1) - 3, 0, Graphics.HCENTER | Graphics.BOTTOM);
        if (bagChoice == 0)
            yesNoSprite.draw(bagChoice, g, (ScreenLayout.screenWidth >> 1) - 17, (ScreenLayout.screenHeight >> 1) + 3, 0, Graphics.TOP | Graphics.RIGHT);
        if (bagChoice == 1)
            yesNoSprite.draw(bagChoice, g, (ScreenLayout.screenWidth >> 1) + 14, (ScreenLayout.screenHeight >> 1) + 3, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Guide page. A framed list of 13 entries shows seven rows at a time, with a scroll track on
     * the right. Below it are the selected entry's name and description, or question marks if that
     * entry is locked.
     */
    private void paintGuide(Graphics g) {
        g.drawImage(titleImage, panelX, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bigFrame, panelX, 21, Graphics.TOP | Graphics.LEFT);
        g.drawImage(returnImage, panelX, 218, Graphics.TOP | Graphics.LEFT);
        titleSprite.draw(tab, g, 89 + panelX, 2, 0, Graphics.TOP | Graphics.LEFT);
        GameUtil.drawFrame(viewFrame, g, 74 + panelX, 21, 150, 97, 4, 4);
        g.setColor(1709065);
        g.drawRect(224 + panelX, 21, 6, 97);
        g.setColor(3677200);
        g.fillRect(225 + panelX, 22, 5, 95);
        g.drawImage(viewArrow, 225 + panelX, 23, Graphics.TOP | Graphics.LEFT);
        // Transform 1 is Sprite.TRANS_MIRROR_ROT180 in MIDP, a vertical flip. The same arrow image
        // therefore points the other way at the bottom of the track (y 113).
        g.drawRegion(viewArrow, 0, 0, viewArrow.getWidth(), viewArrow.getHeight(), 1,
                225 + panelX, 113, Graphics.TOP | Graphics.LEFT);
        // The clip keeps the blinking highlight and the list rows inside the list window. Seven 13
        // px rows need 91 px of the 92 px height. The clip is reset to the full screen right
        // after.
        g.setClip(76 + panelX, 24, 145, 92);
        g.setColor(9862501);
        if (tick % 8 < 6)
            g.fillRect(76 + panelX, 24 + scrollRow * 13, 146, 13);
        // Draws view frames scrollTop to scrollTop + 6. For example, scrollTop 3 shows entries 3
        // to 9.
        for (int i = 0; i < 7; i++)
            viewSprite.draw(i + scrollTop, g, 96 + panelX, 25 + i * 13, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, ScreenLayout.screenWidth, ScreenLayout.screenHeight);
        // The lock check uses guideIndex itself, even for entry 4, whose name and stats come from
        // hero 13.
        if (GameState.unlocked[guideIndex]) {
            detailPanel.paint(g);
            g.setColor(12618307);
            g.drawString(guideName, 3 + panelX, 145, Graphics.LEFT | Graphics.BOTTOM);
            GameUtil.drawWrappedText(g, guideDesc, 3 + panelX, 150, Graphics.TOP | Graphics.LEFT, bigFrame.getWidth() - 6);
        } else {
            g.setColor(12618307);
            g.drawString(guideName, 3 + panelX, 145, Graphics.LEFT | Graphics.BOTTOM);
            GameUtil.drawWrappedText(g, "??????", 3 + panelX, 150, Graphics.TOP | Graphics.LEFT, bigFrame.getWidth() - 6);
        }
        paintScrollThumb(g, 225 + panelX, 27);
    }

    /**
     * The thumb offset is entry * 13 * (87 - 44) / 169. For the last entry, 12: 12 * 13 * 43 / 169
     * = 6708 / 169 = 39. The top of the thumb moves from y + 0 to y + 39, and the drawn height is
     * the thumb height plus 3.
     */
    private void paintScrollThumb(Graphics g, int x, int y) {
        g.setColor(9928551);
        g.fillRect(x, y + (scrollTop + scrollRow) * 13 * (scrollTrackHeight -
                scrollThumbHeight) / scrollListHeight, 5, scrollThumbHeight + 3);
        g.setColor(5322535);
        g.fillRect(x + 1, y + 1 + (scrollTop + scrollRow) * 13 * (scrollTrackHeight -
                scrollThumbHeight) / scrollListHeight, 3, scrollThumbHeight + 1);
    }

    /**
     * Caches the text for the selected bag cell. A weapon's description gets a fixed label and the
     * weapon's attack value added to it. An empty cell (kind 0) leaves the previous strings, which
     * paintBag does not show.
     */
    private void loadItemInfo() {
        if (GameState.player.cells[selectIndex][0] == 1) {
            itemName = GameData.weapons[GameState.player.cells[selectIndex][1]].name;
            itemDesc = GameData.weapons[GameState.player.cells[selectIndex][1]].desc +
                    "攻击力：" + GameData.weapons[GameState.player.cells[selectIndex][1]].attack;
        }
        if (GameState.player.cells[selectIndex][0] == 2) {
            itemName = GameData.items[GameState.player.cells[selectIndex][1]].name;
            itemDesc = GameData.items[GameState.player.cells[selectIndex][1]].desc;
        }
    }

    private void loadEquipInfo() {
        // An empty slot keeps the previous strings. paintEquip checks for -1 before using
        // them.
        if (GameState.player.slots[equipIndex] != -1) {
            equipName = GameData.items[GameState.player.slots[equipIndex]].name;
            equipDesc = GameData.items[GameState.player.slots[equipIndex]].desc;
        }
    }

    /**
     * Caches the text for the selected team slot. Accessory slots read relic names with
     * descriptions from TextData.relicDescs, and item slots read GameData.items. A slot holding -1
     * keeps the old strings, which paintTeamSlots does not show.
     */
    private void loadSlotInfo() {
        switch (subTabIndex) {
            case 0:
                if (GameState.player.accessorySlots[slotIndex] != -1) {
                    slotName = GameData.relics[GameState.player.accessorySlots[slotIndex]].name;
                    slotDesc = TextData.relicDescs[GameState.player.accessorySlots[slotIndex]];
                }
                break;
            case 1:
                if (GameState.player.itemSlots[slotIndex] != -1) {
                    slotName = GameData.items[GameState.player.itemSlots[slotIndex]].name;
                    slotDesc = GameData.items[GameState.player.itemSlots[slotIndex]].desc;
                }
                break;
        }
    }

    // Entry 4 of the list shows hero 13
    private void loadGuideInfo() {
        if (guideIndex == 4)
            guideName = GameData.heroes[13].name;
        else
            guideName = GameData.heroes[guideIndex].name;
        // Locked entries keep the previous description and panel. paintGuide skips the panel
        // and shows question marks instead.
        if (GameState.unlocked[guideIndex]) {
            if (guideIndex == 4) {
                guideDesc = GameData.heroes[13].title + "攻击力：" + GameData.heroes[13].attack +
                        "，" + "防御力：" + GameData.heroes[13].defense;
                // A new panel is built for each unlocked entry that is selected, at x 110, y 100,
                // starting on action 0 at frame index 0.
                detailPanel = new InfoPanel(ImageCache.getAnimation(GameData.heroes[13].imageId), 110, 100);
                detailPanel.setAction(0);
                detailPanel.index = 0;
            } else {
                guideDesc = GameData.heroes[guideIndex].title + "攻击力：" + GameData.heroes[guideIndex].attack +
                        "," + "防御力：" + GameData.heroes[guideIndex].defense;
                detailPanel = new InfoPanel(ImageCache.getAnimation(GameData.heroes[guideIndex].imageId), 110, 100);
                detailPanel.setAction(0);
                detailPanel.index = 0;
            }
        }
    }

    // Moves the panel in from the right until it rests at x = 80
    private void slideIn() {
        // The player panel keeps animating while it slides.
        playerPanel.update();
        // panelX starts at the screen width. With a width of 320 the panel passes 270, 220, 170
        // and 120, then clamps to 80 on the fifth update.
        panelX -= scrollStep;
        // The panel's x is kept at 30 px past panelX on every step, so it moves with the page.
        playerPanel.x = 30 + panelX;
        if (panelX <= 80) {
            panelX = 80;
            playerPanel.x = 30 + panelX;
            Input.clear();
            setState((byte) -1);
        }
    }

    /**
     * Tab bar input. Two inputs cycle tab through 0..7, confirm opens the page for the tab, and
     * the 65536 input leaves the menu by making the parent the current screen.
     */
    private void updateMenuInput() {
        playerPanel.update();
        if (detailPanel != null)
            detailPanel.update();
        // 8256 steps forward with a wrap from 7 to 0. 4112 steps back with a wrap from 0 to 7.
        if (Input.isPressed(8256)) {
            tab++;
            if (tab >= 8)
                tab = 0;
        }
        if (Input.isPressed(4112)) {
            tab--;
            if (tab < 0)
                tab = 7;
        }
        // Confirm maps tabs 0 to 3 and 5 to 7 to the state with the same number. Tab 4 has no
        // case, so the state stays -1.
        if (Input.isPressed(49184)) {
            switch (tab) {
                case 0: setState((byte) 0); break;
                case 1: setState((byte) 1); break;
                case 2: setState((byte) 2); break;
                case 3: setState((byte) 3); break;
                case 5: setState((byte) 5); break;
                case 6: setState((byte) 6); break;
                case 7: setState((byte) 7); break;
                case 11: SceneManager.setScreen(parent); break;
            }
            Input.clear();
        }
        if (Input.isPressed(65536)) {
            SceneManager.setScreen(parent);
            Input.clear();
        }
    }

    /**
     * Equip page input. Two inputs move equipIndex through the five slots with a wrap. The 65536
     * input returns to the tab bar.
     */
    private void updateEquip() {
        tick++;
        if (tick > 120)
            tick = 0;
        playerPanel.update();
        if (Input.isPressed(8256)) {
            equipIndex++;
            if (equipIndex >= 5)
                equipIndex = 0;
        }
        if (Input.isPressed(4112)) {
            equipIndex--;
            if (equipIndex < 0)
                equipIndex = 4;
        }
        // Reloading on every update, not only on moves, keeps the text in step with slot contents
        // changed elsewhere, such as a store purchase.
        loadEquipInfo();
        if (Input.isPressed(65536))
            setState((byte) -1);
    }

    /**
     * Bag input. Vertical moves step by 7 and wrap around the whole list. For example, with 14
     * cells, cell 3 stepped back becomes -4 + 14 = 10.
     */
    private void updateBag() {
        playerPanel.update();
        tick++;
        if (tick > 120)
            tick = 0;
        if (Input.isPressed(1028)) {
            selectIndex -= 7;
            if (selectIndex < 0)
                selectIndex += GameState.player.cells.length;
            loadItemInfo();
        }
        if (Input.isPressed(2304)) {
            selectIndex += 7;
            if (selectIndex >= GameState.player.cells.length)
                selectIndex -= GameState.player.cells.length;
            loadItemInfo();
        }
        // Horizontal moves step by one over the whole list rather than within the row, so cell 13
        // stepped forward becomes 0.
        if (Input.isPressed(8256)) {
            selectIndex++;
            if (selectIndex >= GameState.player.cells.length)
                selectIndex = 0;
            loadItemInfo();
        }
        if (Input.isPressed(4112)) {
            selectIndex--;
            if (selectIndex < 0)
                selectIndex = (byte) (GameState.player.cells.length - 1);
            loadItemInfo();
        }
        // Confirm on a weapon cell opens the swap dialog (state 9). On an item cell it opens the
        // use dialog (state 10), but only for ids 0, 1, 9, 17 and 18. Other items and empty cells
        // do nothing.
        if (Input.isPressed(49184)) {
            switch (GameState.player.cells[selectIndex][0]) {
                case 1: setState((byte) 9); break;
                case 2: {
                    switch (GameState.player.cells[selectIndex][1]) {
                        case 0: case 1: case 9: case 17: case 18:
                            setState((byte) 10); break;
                    }
                    break;
                }
            }
        }
        if (Input.isPressed(65536))
            setState((byte) -1);
    }

    /**
     * Loads every image and sprite sheet once, then primes the cached strings. Each info loader
     * runs after the images it needs. The selection indices are still 0, so the first slot, cell,
     * team slot, guide entry and store row are described.
     */
    private void loadImages() {
        titleSprite = new SpriteSheet("/img/gmtitle.png", (byte) 1, (byte) 8, 0, 0);
        titleImage = ImageLoader.load("/img/gamemenuTitle.png");
        bigFrame = ImageLoader.load("/img/gmbigframe.png");
        smallFrame = ImageLoader.load("/img/gmsmall.png");
        returnImage = ImageLoader.load("/img/gmreturn.png");
        emptySlotImage = ImageCache.getImage((byte) 5, (short) 9);
        // The panel is built off screen at 30 + panelX. It uses the same per-weapon action formula
        // that the weapon swap applies.
        playerPanel = new InfoPanel(ImageCache.getAnimation(GameData.heroes[0].imageId), 30 + panelX, 100);
        // Same action formula as after a weapon swap: weaponIndex * 14 + 2.
        playerPanel.setAction(GameState.player.weaponIndex * 14 + 2);
        playerPanel.anchor = 1;
        playerPanel.index = 0;
        actorFrame = ImageLoader.load("/img/gmactorframe.png");
        actorSelect = ImageLoader.load("/img/gmactorselect.png");
        propertySprite = new SpriteSheet("/img/gmproperty.png", (byte) 1, (byte) 7, 0, 0);
        weaponSprite = new SpriteSheet("/img/gmweapon.png", (byte) 1, (byte) 3, 0, 0);
        bloodImage = ImageLoader.load("/img/blood.png");
        hpBarSprite = new SpriteSheet(ImageCache.getImage((byte) 5, (short) 5), (byte) 12, (byte) 1, 0, 0);
        attackStatSprite = new SpriteSheet(ImageCache.getImage((byte) 5, (short) 6), (byte) 11, (byte) 1, 0, 0);
        numberSprite = new SpriteSheet(ImageCache.getImage((byte) 5, (short) 8),(byte) 10, (byte) 1, 0, 0);
        // The info loaders run during loading so the text fields are set before the first frame.
        // loadGuideInfo also builds detailPanel if entry 0 is unlocked.
        loadEquipInfo();
        separatorImage = ImageLoader.load("/img/gmbagframe.png");
        affirmImage = ImageLoader.load("/img/affirm.png");
        choiceSprite = new SpriteSheet("/img/gmbagw.png", (byte) 1, (byte) 2, 0, 0);
        yesNoSprite = new SpriteSheet("/img/yesno.png", (byte) 2, (byte) 1, 0, 0);
        loadItemInfo();
        taskCompleteImage = ImageLoader.load("/img/gmtaskcomple.png");
        wordsNSprite = new SpriteSheet("/img/gmwordsn.png", (byte) 1, (byte) 2, 0, 0);
        wordsYSprite = new SpriteSheet("/img/gmworldsY.png", (byte) 1, (byte) 2, 0, 0);
        loadSlotInfo();
        viewSprite = new SpriteSheet("/img/gmview.png", (byte) 1, (byte) 13, 0, 0);
        viewFrame = ImageLoader.load("/img/gmviewframe.png");
        viewArrow = ImageLoader.load("/img/gmviewarrow.png");
        loadGuideInfo();
        helpImage = ImageLoader.load("/img/gmhelp.png");
        soundImage = ImageLoader.load("/img/gmsound.png");
        soundFrame = ImageLoader.load("/img/gmsoundframe.png");
        soundNSprite = new SpriteSheet("/img/gmsoundN.png", (byte) 1, (byte) 2, 0, 0);
        selectedSprite = new SpriteSheet("/img/gmselected.png", (byte) 1, (byte) 2, 0, 0);
        mainImage = ImageLoader.load("/img/gmmain.png");
        mainYSprite = new SpriteSheet("/img/gmmainY.png", (byte) 1, (byte) 2, 0, 0);
        mainUSprite = new SpriteSheet("/img/gmmainu.png", (byte) 1, (byte) 2, 0, 0);
        // cursorRow is still 0, so the store text starts on item 6.
        refreshSelection();
    }

    /**
     * Exit page input. Two inputs flip choiceIndex between 0 and 1, and the 65536 input returns to
     * the tab bar.
     */
    private void updateExit() {
        tick++;
        if (tick > 120)
            tick = 0;
        if (Input.isPressed(1028)) {
            choiceIndex--;
            if (choiceIndex < 0)
                choiceIndex = 1;
        }
        if (Input.isPressed(2304)) {
            choiceIndex++;
            if (choiceIndex > 1)
                choiceIndex = 0;
        }
        // Choice 0 resets GameState, clears ImageCache and switches to a new MainMenuScreen.
        // Choice 1 has no confirm action and is left only with the 65536 input.
        if (Input.isPressed(49184)) {
            if (choiceIndex == 0) {
                GameState.reset();
                ImageCache.clear();
                SceneManager.setScreen(new MainMenuScreen());
            }
        }
        if (Input.isPressed(65536))
            setState((byte) -1);
    }

    /**
     * There are only two options, so either the 1028 or the 2304 input simply flips soundOn.
     * update then applies it to the audio on the next frame.
     */
    private void updateSound() {
        tick++;
        if (tick > 120)
            tick = 0;
        if (Input.isPressed(1028))
            GameState.soundOn = !GameState.soundOn;
        if (Input.isPressed(2304))
            GameState.soundOn = !GameState.soundOn;
        if (Input.isPressed(65536))
            setState((byte) -1);
    }

    /**
     * Team page input. Two inputs switch between the accessory and item rows, and two inputs move
     * slotIndex within the current row.
     */
    private void updateTeam() {
        tick++;
        if (tick > 120)
            tick = 0;
        // Switching rows resets slotIndex to 0 because the rows differ in width. The item row
        // allows index 5, but the accessory row wraps after 4.
        if (Input.isPressed(1028)) {
            slotIndex = 0;
            subTabIndex--;
            if (subTabIndex < 0)
                subTabIndex = 1;
            loadSlotInfo();
        }
        if (Input.isPressed(2304)) {
            slotIndex = 0;
            subTabIndex++;
            if (subTabIndex > 1)
                subTabIndex = 0;
            loadSlotInfo();
        }
        switch (subTabIndex) {
            case 0:
                if (Input.isPressed(4112)) {
                    slotIndex--;
                    if (slotIndex < 0)
                        slotIndex = 4;
                    loadSlotInfo();
                }
                if (Input.isPressed(8256)) {
                    slotIndex++;
                    if (slotIndex > 4)
                        slotIndex = 0;
                    loadSlotInfo();
                }
                break;
            case 1:
                if (Input.isPressed(4112)) {
                    slotIndex--;
                    if (slotIndex < 0)
                        slotIndex = 5;
                    loadSlotInfo();
                }
                if (Input.isPressed(8256)) {
                    slotIndex++;
                    if (slotIndex > 5)
                        slotIndex = 0;
                    loadSlotInfo();
                }
                break;
        }
        if (Input.isPressed(65536))
            setState((byte) -1);
    }

    /**
     * Use dialog input. Two inputs flip yesNoIndex, which keeps its value between dialogs. Confirm
     * applies the item when yesNoIndex is 0. Both the cancel choice and the 65536 input return to
     * the bag (state 1).
     */
    private void updateItemUse() {
        playerPanel.update();
        if (Input.isPressed(4112)) {
            yesNoIndex--;
            if (yesNoIndex < 0)
                yesNoIndex = 1;
        }
        if (Input.isPressed(8256)) {
            yesNoIndex++;
            if (yesNoIndex > 1)
                yesNoIndex = 0;
        }
        if (Input.isPressed(49184)) {
            switch (yesNoIndex) {
                case 0:
                    // Applies the effect for the item id. Id 0 fills the gauge, id 9 grows the
                    // bag, id 17 adds 50 to the gauge and id 18 raises rate. Id 1 has no case
                    // here, but the cell is still consumed below.
                    switch (GameState.player.cells[selectIndex][1]) {
                        case 0: GameState.player.gauge = 100; break;
                        case 9: {
                            // Grows the bag to 21 cells, keeping the current contents
                            short[][] newCells = new short[21][2];
                            for (int i = 0; i < GameState.player.cells.length; i++) {
                                newCells[i][0] = GameState.player.cells[i][0];
                                newCells[i][1] = GameState.player.cells[i][1];
                            }
                            GameState.player.cells = newCells;
                            break;
                        }
                        case 17:
                            // The gauge is capped at 100. For example, 70 + 50 = 120 is clamped to
                            // 100.
                            GameState.player.gauge += 50;
                            if (GameState.player.gauge > 100)
                                GameState.player.gauge = 100;
                            break;
                        case 18:
                            if (GameState.player.upgradable) {
                                // The rate is capped at 99. For example, 85 + 20 = 105 becomes 99.
                                // Nothing changes when the player is not upgradable.
                                GameState.player.rate += 20;
                                if (GameState.player.rate > 99)
                                    GameState.player.rate = 99;
                            }
                            break;
                    }
                    // Setting the kind to 0 empties the cell. The id in [1] stays, but paintBag
                    // and loadItemInfo check only the kind.
                    GameState.player.cells[selectIndex][0] = 0;
                    GameState.player.refreshInventory();
                    loadItemInfo();
                    setState((byte) 1);
                    break;
                case 1: setState((byte) 1); break;
            }
        }
        if (Input.isPressed(65536))
            setState((byte) 1);
    }

    /**
     * Weapon swap dialog. It is driven by bagChoice in the same way that updateItemUse uses
     * yesNoIndex, and every exit returns to the bag.
     */
    private void updateEquipChange() {
        playerPanel.update();
        if (Input.isPressed(4112)) {
            bagChoice--;
            if (bagChoice < 0)
                bagChoice = 1;
        }
        if (Input.isPressed(8256)) {
            bagChoice++;
            if (bagChoice > 1)
                bagChoice = 0;
        }
        if (Input.isPressed(49184)) {
            switch (bagChoice) {
                case 0:
                    // Swaps the equipped weapon with the one in the selected cell
                    byte oldWeapon = GameState.player.weaponIndex;
                    // Here cells[selectIndex][1] holds a weapon index and weaponIndex holds the
                    // equipped one. The two are exchanged, so the old weapon stays in the bag.
                    GameState.player.weaponIndex = (byte) GameState.player.cells[selectIndex][1];
                    GameState.player.cells[selectIndex][1] = oldWeapon;
                    // Actions are laid out 14 per weapon, offset by 2, so weapon 2 gives action 30.
                    // loadImages builds the panel with the same formula.
                    playerPanel.setAction(GameState.player.weaponIndex * 14 + 2);
                    // The frame is read before play and written back after it, so the sprite
                    // keeps the frame it had before the swap.
                    int frame = GameState.player.sprite.getFrame();
                    GameState.player.sprite.play(GameState.player.weaponIndex * 14 + 2);
                    GameState.player.sprite.setFrame(frame);
                    // Stats are recomputed after weaponIndex changes. loadItemInfo then describes
                    // the weapon now sitting in the cell.
                    GameState.player.refreshStats();
                    loadItemInfo();
                    setState((byte) 1);
                    break;
                case 1: setState((byte) 1); break;
            }
        }
        if (Input.isPressed(65536))
            setState((byte) 1);
    }

    /**
     * Guide input moves a cursor over entries 0 to 12. It moves within seven visible rows, and the
     * window scrolls only when the cursor pushes past the top or bottom row.
     */
    private void updateGuide() {
        if (detailPanel != null)
            detailPanel.update();
        tick++;
        if (tick > 120)
            tick = 0;
        // Stepping back from row 0 keeps the row at 0 and scrolls the window up one entry,
        // stopping at scrollTop 0.
        if (Input.isPressed(1028)) {
            scrollRow--;
            if (scrollRow < 0) {
                scrollRow = 0;
                scrollTop--;
                if (scrollTop < 0)
                    scrollTop = 0;
            }
            guideIndex = (byte) (scrollRow + scrollTop);
            loadGuideInfo();
        }
        if (Input.isPressed(2304)) {
            scrollRow++;
            if (scrollRow > 6) {
                scrollRow = 6;
                scrollTop++;
                // Trace at the end of the list: row 6 with top 6 goes to row 7, clamped to 6, and
                // top 7. Since 7 + 6 = 13 is over 12, top returns to 6, so guideIndex stays 12.
                if (scrollTop + scrollRow > 12)
                    scrollTop = (byte) (12 - scrollRow);
            }
            guideIndex = (byte) (scrollRow + scrollTop);
            loadGuideInfo();
        }
        if (Input.isPressed(65536))
            setState((byte) -1);
    }
}
