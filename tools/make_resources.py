#!/usr/bin/env python3
"""Writes the game's resources under src/main/resources: blank placeholder pictures (one flat
colour each), the animation files, /data/config.bin, the two demo scenes and their music.
Binary files are big-endian, as DataInputStream reads them. Run: python3 tools/make_resources.py"""
import os
import struct
import zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "resources")
colour_index = [0]


def out(path, data):
    path = os.path.join(ROOT, path.lstrip("/"))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "wb").write(data)


def png(path, w, h):
    """A w x h picture of one flat colour (a different one for each picture)."""
    colour_index[0] += 1
    i = colour_index[0]
    rgb = bytes(((i * 67) % 200 + 40, (i * 131) % 200 + 40, (i * 29) % 200 + 40))
    raw = b"".join(b"\0" + rgb * w for _ in range(h))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    out(path, b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
        + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def animation(aid, w, h, frames, actions, cols=None):
    """actions: (first frame, frame count, [boxes (dx, dy, w, h)]); frames laid out cols to a row."""
    cols = cols or frames
    png("/ani/%d.png" % aid, w * cols, h * ((frames + cols - 1) // cols))
    data = struct.pack(">hhb", w, h, len(actions))
    for first, count, boxes in actions:
        data += struct.pack(">bbb", first, count, len(boxes))
        for box in boxes:
            data += struct.pack(">hhhh", *box)
    out("/ani/%d.bin" % aid, data)


# --- script records: short record type, then the layout EventRecord.readFrom reads ---
def utf(text):
    b = text.encode("utf-8")
    return struct.pack(">H", len(b)) + b


def text(words, speaker=None, portrait=None):
    data = struct.pack(">h", 1) + utf(words) + struct.pack(">?", speaker is not None)
    if speaker is not None:
        data += utf(speaker)
    data += struct.pack(">?", portrait is not None)
    if portrait is not None:
        data += struct.pack(">hb", 0, portrait)
    return data + struct.pack(">b", 0)


def box_bounds():
    return struct.pack(">hbb??", 0, 0, 0, False, False)


def switch(index, value):
    return struct.pack(">hh?", 6, index, value)


def branch(conditions, then_range, else_range=None):
    """conditions: ("switch", index, expected) or ("var", index, comparison, constant); joined by AND."""
    data = struct.pack(">hb", 2, len(conditions))
    for c in conditions:
        if c[0] == "switch":
            data += struct.pack(">bbh?", 0, 1, c[1], c[2])
        else:
            data += struct.pack(">bbhbh", 1, 1, c[1], c[2], c[3])
    er = else_range or (0, 0)
    return data + struct.pack(">?hhhh", else_range is not None, then_range[0], then_range[1], er[0], er[1])


def lens_move(x, y):
    return struct.pack(">hbbhh", 9, 1, 0, x, y)


def lens_follow(target):
    return struct.pack(">hbbh", 9, 2, 0, target)


def scene_move(scene, x, y, mode):
    return struct.pack(">hhhhb", 8, x, y, scene, mode)


def records(recs):
    return struct.pack(">h", len(recs)) + b"".join(recs)


def scene(sid, music, kind, banner, triggers, portals, size, grounds, objects):
    data = struct.pack(">hhbh", len(triggers), music, kind, banner)
    for area, repeating, recs in triggers:
        data += struct.pack(">hhhh?", *area, repeating) + records(recs)
    data += struct.pack(">b", len(portals))
    for p in portals:
        data += struct.pack(">hhhhhhh", *p)
    data += struct.pack(">hhb", size[0], size[1], len(grounds))
    for g in grounds:
        data += struct.pack(">hhhhh", *g)
    data += struct.pack(">h", len(objects))
    for category, type_id, oid, x, y, drop_type, drop_index, recs in objects:
        data += struct.pack(">bhhhhbh", category, type_id, oid, x, y, drop_type, drop_index) + records(recs)
    out("/scene/scene%d.bin" % sid, data)
    png("/img/scene/scene%d.png" % sid, size[0] // 5, size[1] // 5)


def midi(mid, note):
    track = bytes([0, 0xC0, 0, 0, 0x90, note, 0x40, 0x60, 0x80, note, 0x40, 0, 0xFF, 0x2F, 0])
    out("/music/%d.mid" % mid, b"MThd" + struct.pack(">IHHH", 6, 0, 1, 96) + b"MTrk" + struct.pack(">I", len(track)) + track)


# --- animations ---
animation(0, 24, 40, 2, [(0, 2, [(0, 0, 24, 40)])] * 42)             # Jess: 14 actions a weapon
animation(20, 32, 48, 1, [(0, 1, [])])                                # scenery
for door in (21, 22):                                                 # yellow and blue doors
    animation(door, 32, 64, 4, [(0, 1, [(0, 0, 32, 64)]), (0, 4, [(0, 0, 32, 64)]), (3, 1, [(0, 0, 32, 64)])])
animation(23, 32, 32, 4, [(0, 1, [(0, 0, 32, 32)]), (0, 4, [(0, 0, 32, 32)]), (3, 1, [(0, 0, 32, 32)])])  # chest
animation(24, 32, 96, 4, [(0, 4, [(4, 0, 24, 96)])])                 # acid rain
animation(25, 40, 24, 2, [(0, 1, [(0, 0, 40, 24)]), (0, 2, [(0, 0, 40, 24)])])  # cart
animation(26, 32, 32, 10, [(0, 10, [])])                              # level clear
animation(27, 16, 32, 2, [(0, 1, [(0, 0, 16, 32)]), (1, 1, [(0, 0, 16, 32)])])  # lever
animation(28, 80, 16, 30, [(0, 30, [])], cols=6)                      # banner
animation(29, 48, 24, 1, [(0, 1, [])])                                # foreground
for hero in range(31, 44):                                            # character guide
    animation(hero, 32, 40, 2, [(0, 2, [])])

# --- pictures ---
for i in list(range(19)) + [20, 21, 22] + list(range(40, 45)):
    png("/img/2/%d.png" % i, 20, 20)
for i in range(30, 35):
    png("/img/2/%d.png" % i, 24, 24)
for i in (50, 51):
    png("/img/2/%d.png" % i, 40, 40)
for name, w, h in [("1", 12, 12), ("5", 660, 5), ("6", 77, 9), ("7", 60, 8), ("8", 70, 9), ("9", 22, 22), ("12", 24, 84)]:
    png("/img/5/%s.png" % name, w, h)
for name, w, h in [("splogo", 120, 60), ("scr", 320, 240), ("loadingBar", 200, 8), ("gamebottomFrame", 90, 30),
                   ("gamebottomFrame1", 130, 30), ("gamebottom2", 120, 22), ("gameOver", 160, 40), ("ren", 6, 6),
                   ("smallmapframe", 100, 40), ("smallmapwords", 40, 24), ("gmworldsY", 60, 32), ("gmtitle", 40, 136),
                   ("gamemenuTitle", 240, 21), ("gmbigframe", 240, 197), ("gmsmall", 240, 98), ("gmreturn", 240, 22),
                   ("gmactorframe", 60, 14), ("gmactorselect", 22, 22), ("gmproperty", 40, 112), ("gmweapon", 60, 42),
                   ("blood", 57, 7), ("gmbagframe", 2, 14), ("affirm", 120, 60), ("gmbagw", 80, 32), ("yesno", 40, 16),
                   ("gmtaskcomple", 30, 20), ("gmwordsn", 60, 32), ("gmview", 100, 169), ("gmviewframe", 12, 12),
                   ("gmviewarrow", 5, 5), ("gmhelp", 236, 170), ("gmsound", 100, 30), ("gmsoundframe", 100, 40),
                   ("gmsoundN", 60, 32), ("gmselected", 60, 32), ("gmmain", 100, 30), ("gmmainY", 60, 32), ("gmmainu", 60, 32)]:
    png("/img/%s.png" % name, w, h)

# --- start: scene 0 at (40, 160); lives, attack, defense, bag cells, pistol ammo, rate ---
out("/data/config.bin", struct.pack(">hhhbb6b", 0, 40, 160, 2, 6, 2, 5, 1, 14, 20, 50))

# --- scenes: category, type id, id, x, y, drop type, drop index, script ---
def rescued(name):
    return [text("杰斯，谢谢你救了我！我们一起找出去的路吧。", name, 50)]


scene(0, 0, 0, 28,
      [((0, 0, 80, 240), False, [box_bounds(), text("这里就是玛雅遗迹……爷爷，你在哪里？", "杰斯", 51), switch(9, True)]),
       ((560, 0, 40, 240), False, [branch([("switch", 4, True)], (1, 1), (2, 2)),
                                   text("同伴们就关在前面的蓝门里！"), text("前面好像有一个机关。")])],
      [(930, 120, 30, 80, 1, 40, 160)],
      (960, 240),
      [(0, 200, 960, 40, 0), (300, 170, 56, 10, 0), (500, 170, 60, 10, 60), (780, 180, 20, 20, 0)],
      [(0, 0, 1, 20, 152, 0, 0, []),
       (0, 2, 2, 250, 152, 0, 0, []),
       (2, 31, 3, 100, 168, 0, 16, []),
       (2, 9, 4, 160, 168, 0, 0, []),
       (2, 16, 5, 210, 168, 1, 1, []),
       (2, 24, 6, 320, 138, 0, 10, []),
       (2, 39, 15, 360, 168, 0, 12, []),
       (2, 7, 7, 400, 136, 0, 5, []),
       (2, 8, 8, 460, 136, 2, 0, rescued("盖尔博士")),
       (2, 13, 9, 620, 104, 0, 0, []),
       (2, 1, 10, 680, 176, 0, 0, []),
       (1, 12, 11, 740, 168, 0, 0, [lens_move(460, 150), text("机关打开了，蓝门中关押着同伴！"), switch(4, True), lens_follow(-1)]),
       (2, 43, 12, 820, 176, 0, 0, []),
       (2, 15, 13, 840, 136, 2, 1, rescued("安娜")),
       (2, 34, 14, 880, 168, 0, 11, [])])

scene(1, 1, 1, -1,
      [((60, 0, 40, 240), False, [branch([("var", 0, 2, 0)], (1, 1), (2, 2)), text("遗迹深处传来了呼救声。"), text("……")]),
       ((700, 0, 60, 240), False, [text("传送之门把你带回了遗迹入口。"), scene_move(0, 40, 160, 1)])],
      [(0, 120, 20, 80, 0, 880, 160)],
      (800, 240),
      [(0, 200, 800, 40, 0), (200, 170, 80, 10, 0)],
      [(2, 23, 1, 120, 136, 2, 2, rescued("汤姆")),
       (2, 9, 4, 220, 138, 0, 13, []),
       (2, 30, 2, 300, 136, 2, 3, rescued("露西")),
       (2, 33, 3, 360, 136, 2, 4, rescued("马克")),
       (2, 16, 5, 460, 168, 0, 14, []),
       (2, 24, 6, 520, 168, 0, 15, [])])

midi(0, 60)
midi(1, 64)
