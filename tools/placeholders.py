#!/usr/bin/env python3
"""Writes the app's placeholder drawables: small solid-colour PNGs (no art is drawn).
Run from the project root: python3 tools/placeholders.py"""
import struct
import zlib

COLOURS = {  # name: RGB (p_: field at rest, grey; n_: field being typed in, blue)
    "appicon": (0x2E, 0x7D, 0x32), "webview_bg": (0xF5, 0xF5, 0xF5),
    "main_mail_add_icon_p_1": (0x9E, 0x9E, 0x9E), "main_mail_add_icon_p_2": (0x75, 0x75, 0x75),
    "main_mail_add_icon_n_1": (0x19, 0x76, 0xD2), "main_mail_add_icon_n_2": (0x0D, 0x47, 0xA1),
}


def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))


def png(rgb, size=24):
    rows = b"".join(b"\0" + bytes(rgb) * size for _ in range(size))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


for name, rgb in COLOURS.items():
    with open("src/main/res/drawable/%s.png" % name, "wb") as f:
        f.write(png(rgb))
