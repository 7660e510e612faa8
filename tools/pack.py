#!/usr/bin/env python3
"""Packs data/ into src/main/resources/res: data.res in DataLoader's format (a 4-byte size, 31
more header bytes, a 4-byte base index, a table of 4-byte absolute offsets, then entries of a
4-byte length and that many bytes) and WRdat.res (a 4-byte header, then 8 big-endian ints).
Entries: 0..18 the images of data/img in name order, 19 data/texts.txt, 20 the level count,
21 + n data/levels/NN.txt packed as Levels.load reads them. A level file is a line of
difficulty (0..4), special (0/1), shots, three goals and their icons (0 score, 1 coins caught,
2 coin streak, 3 shots left); a line of obstacles as x,y screen points; then 14 rows of 11
cells: '.' empty, else the layers bottom first joined by '+', each a hex short: bits 8..12 what
its break drops (1 a coin, 3..20 the power-up of effect 1..18), 0x4000 the overlay, 0xc0 the
flagged look, 0x20 the solid image, the low 5 bits the type (16 and up unbreakable)."""
import os, struct

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
data = os.path.join(root, 'data')
out = os.path.join(root, 'src', 'main', 'resources', 'res')


def level(path):
    lines = [l.split() for l in open(path)]
    diff, special, shots, g0, g1, g2, i0, i1, i2 = map(int, lines[0])
    b = struct.pack('>bbbhhhbbb', diff, special, shots, g0, g1, g2, i0, i1, i2)
    obstacles = [tuple(map(int, p.split(','))) for p in lines[1]]
    b += struct.pack('>b', len(obstacles)) + b''.join(struct.pack('>hh', x, y) for x, y in obstacles)
    # a cell is its layers, bottom first, joined by '+', each a hex short
    cells = [[int(v, 16) for v in tok.split('+')] if tok != '.' else [] for row in lines[2:16] for tok in row]
    return b + b''.join(struct.pack('>h', c[layer] if layer < len(c) else 0) for layer in range(4) for c in cells)


images = sorted(f for f in os.listdir(os.path.join(data, 'img')) if f.endswith('.png'))
levels = sorted(f for f in os.listdir(os.path.join(data, 'levels')) if f.endswith('.txt'))
entries = [open(os.path.join(data, 'img', f), 'rb').read() for f in images]
entries.append(open(os.path.join(data, 'texts.txt'), 'rb').read())
entries.append(bytes([len(levels)]))
entries += [level(os.path.join(data, 'levels', f)) for f in levels]

offset = 35 + 4 + 4 * len(entries)
table = b''
for e in entries:
    table += struct.pack('>i', offset)
    offset += 4 + len(e)
body = struct.pack('>i', 0) + table + b''.join(struct.pack('>i', len(e)) + e for e in entries)
os.makedirs(out, exist_ok=True)
open(os.path.join(out, 'data.res'), 'wb').write(struct.pack('>i', len(body)) + bytes(31) + body)
values = [int(l) for l in open(os.path.join(data, 'settings.txt')) if l.strip() and not l.startswith('#')]
open(os.path.join(out, 'WRdat.res'), 'wb').write(bytes(4) + b''.join(struct.pack('>i', v) for v in values))
