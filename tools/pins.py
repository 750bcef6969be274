#!/usr/bin/env python3
"""Build step: copies src/main/res to OUT and pins, through values/public.xml, each resource
defined there that the first commit's R pieces (R.java, R.2.java .. R.12.java) name to the
number they give it. An id pinned only as @+id in a layout also gets an <item type="id">.
Usage: pins.py SRC_ROOT OUT_RES"""
import glob, os, re, shutil, sys

root, out = sys.argv[1], sys.argv[2]
pieces = glob.glob(os.path.join(root, "src/main/java/net/ralrivia/wxqd/activity/R*.java"))
numbers = {}
for piece in pieces:
    kind = None
    for line in open(piece, encoding="utf-8"):
        m = re.search(r"class (\w+)", line)
        if m and m.group(1) != "R":
            kind = m.group(1)
        m = re.search(r"int (\w+) = (0x7f[0-9a-fA-F]{6})", line)
        if m and kind:
            numbers[(kind, m.group(1))] = m.group(2)

shutil.rmtree(out, ignore_errors=True)
shutil.copytree(os.path.join(root, "src/main/res"), out)
defined, layout_ids, value_ids = set(), set(), set()
for path in glob.glob(os.path.join(out, "*", "*")):
    folder = os.path.basename(os.path.dirname(path)).split("-")[0]
    text = open(path, encoding="utf-8", errors="replace").read() if path.endswith(".xml") else ""
    if folder == "values":
        for tag, kind, name in re.findall(r'<(\w+)(?:\s+type="(\w+)")?\s+name="([\w.]+)"', text):
            kind = kind or {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable",
                            "plurals": "plurals"}.get(tag, tag)
            defined.add((kind, name))
            if kind == "id":
                value_ids.add(name)
    else:
        defined.add((folder, os.path.basename(path).split(".")[0]))
    layout_ids.update(re.findall(r'@\+id/(\w+)', text))
defined.update(("id", i) for i in layout_ids)

pinned = sorted(k for k in defined if k in numbers)
with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in pinned:
        f.write('  <public type="%s" name="%s" id="%s" />\n' % (kind, name, numbers[(kind, name)]))
    f.write("</resources>\n")
with open(os.path.join(out, "values", "pinned_ids.xml"), "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in pinned:
        if kind == "id" and name not in value_ids:
            f.write('  <item type="id" name="%s" />\n' % name)
    f.write("</resources>\n")
