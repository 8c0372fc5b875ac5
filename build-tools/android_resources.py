#!/usr/bin/env python3
"""Build step run by Maven (pom.xml, antrun): puts the AAR libraries' classes on the class paths,
packages src/main/res with the libraries' resources through Debian's aapt 1, pins the ids that the
project's own R classes fix, and writes Robolectric's test_config.properties.

Usage: android_resources.py classes BASEDIR   (initialize: AAR classes into target/classes)
       android_resources.py resources BASEDIR API34_JAR   (generate-sources: aapt)
"""
import os, re, shutil, subprocess, sys, zipfile

KEPT_R = ("com/dorsarix/app/R.java", "androidx/viewpager/R.java")  # the first commit's R classes
VALUE_TAGS = {"string", "color", "dimen", "integer", "bool", "style", "attr", "drawable",
              "fraction", "plurals", "id"}
ARRAYS = {"array", "string-array", "integer-array"}
PARKED = 0x14  # the type byte that anim is packaged under before it is moved to type 1
REFS = (1, 2, 7, 8)  # Res_value reference, attribute, dynamic reference, dynamic attribute


def fix_value(buf, at):
    """Points a Res_value at buf[at:at+8] that names a parked resource at type 1."""
    if buf[at + 3] in REFS:
        data = int.from_bytes(buf[at + 4:at + 8], "little")
        if data >> 16 == 0x7f00 | PARKED:
            buf[at + 4:at + 8] = (0x7f010000 | data & 0xffff).to_bytes(4, "little")


def u16(buf, at):
    return int.from_bytes(buf[at:at + 2], "little")


def u32(buf, at):
    return int.from_bytes(buf[at:at + 4], "little")


def move_arsc(buf):
    package = 12 + u32(buf, 16)  # after the table header and the global string pool
    types = package + u32(buf, package + 8 + 4 + 256)
    offsets = types + u16(buf, types + 2)
    first, parked = offsets, offsets + 4 * (PARKED - 1)
    buf[types + 16] &= 0xfe  # no longer sorted
    buf[first:first + 4], buf[parked:parked + 4] = buf[parked:parked + 4], buf[first:first + 4]
    at = package + u16(buf, package + 2)
    while at < package + u32(buf, package + 4):
        kind, head, size = u16(buf, at), u16(buf, at + 2), u32(buf, at + 4)
        if kind in (0x0201, 0x0202) and buf[at + 8] == PARKED:
            buf[at + 8] = 1
        if kind == 0x0201:
            count, start = u32(buf, at + 12), at + u32(buf, at + 16)
            for i in range(count):
                off = u32(buf, at + head + 4 * i)
                if off == 0xffffffff:
                    continue
                entry = start + off
                if u16(buf, entry + 2) & 1:  # a bag: parent, count, then (name, value) pairs
                    for j in range(u32(buf, entry + 12)):
                        fix_value(buf, entry + 16 + 12 * j + 4)
                else:
                    fix_value(buf, entry + 8)
        at += size


def move_xml(buf):
    at = u16(buf, 2)
    while at < len(buf):
        kind, head, size = u16(buf, at), u16(buf, at + 2), u32(buf, at + 4)
        if kind == 0x0102:
            ext = at + head
            start, step, count = u16(buf, ext + 8), u16(buf, ext + 10), u16(buf, ext + 12)
            for j in range(count):
                fix_value(buf, ext + start + step * j + 12)
        elif kind == 0x0104:
            fix_value(buf, at + head + 4)
        at += size


def move_type(apk, gen, symbols):
    """Moves the parked anim type to type 1 in the package and the generated R classes."""
    tmp = apk + ".tmp"
    with zipfile.ZipFile(apk) as src, zipfile.ZipFile(tmp, "w") as dst:
        for info in src.infolist():
            buf = bytearray(src.read(info))
            if info.filename == "resources.arsc":
                move_arsc(buf)
            elif info.filename.endswith(".xml") and buf[:2] == b"\x03\x00":
                move_xml(buf)
            dst.writestr(info, bytes(buf))
    os.replace(tmp, apk)
    parked = "0x7f%02x" % PARKED
    for root, _, files in list(os.walk(gen)) + list(os.walk(symbols)):
        for name in files:
            path = os.path.join(root, name)
            text = open(path, encoding="utf-8").read()
            if parked in text:
                open(path, "w", encoding="utf-8").write(text.replace(parked, "0x7f01"))


def unzip_classes(aar_dir, out):
    os.makedirs(out, exist_ok=True)
    for aar in sorted(os.listdir(aar_dir)):
        if not aar.endswith(".aar"):
            continue
        with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
            for name in z.namelist():
                if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                    jar = os.path.join(out, ".tmp.jar")
                    with open(jar, "wb") as f:
                        f.write(z.read(name))
                    with zipfile.ZipFile(jar) as j:
                        for member in j.namelist():
                            if not member.endswith("/") and member != "META-INF/MANIFEST.MF":
                                j.extract(member, out)
                    os.remove(jar)


def classes(base):
    t = os.path.join(base, "target")
    unzip_classes(os.path.join(t, "aars"), os.path.join(t, "classes"))
    unzip_classes(os.path.join(t, "test-aars"), os.path.join(t, "test-classes"))


def fix_values(text):
    """aapt 1 rejects some aapt2-era values: rewrite them in the older form."""
    text = re.sub(r"<id\s+name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<id\s+name=(\"[^\"]+\")\s*>\s*</id>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<attr\s[^>]*name=\"android:[^>]*>",
                  lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), text)
    text = re.sub(r"<dimen\s+name=(\"[^\"]+\")>([^<]*%)</dimen>",
                  r'<item type="dimen" format="fraction" name=\1>\2</item>', text)

    def dedupe(m):
        seen = set()

        def once(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            return a.group(0)

        return re.sub(r"<attr\s[^>]*?/>", once, m.group(0))

    return re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)


def copy_fixed_res(src, dst, macros):
    for root, _, files in os.walk(src):
        rel = os.path.relpath(root, src)
        for name in files:
            path = os.path.join(root, name)
            out = os.path.join(dst, rel, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            if rel.startswith("values"):
                text = fix_values(re.sub(r"\s*<macro\s.*?</macro>", "", text, flags=re.S))
            elif rel.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
            open(out, "w", encoding="utf-8").write(text)


def defined(res_dirs):
    """Maps (type, name as R spells it) to the name of every resource the res folders define."""
    found = {}
    for res in res_dirs:
        for folder in os.listdir(res):
            kind = folder.split("-")[0]
            for root, _, files in os.walk(os.path.join(res, folder)):
                for name in files:
                    path = os.path.join(root, name)
                    text = open(path, encoding="utf-8", errors="replace").read() if name.endswith(".xml") else ""
                    for i in re.findall(r"@\+id/([A-Za-z0-9_.]+)", text):
                        found[("id", i.replace(".", "_"))] = i
                    if kind != "values":
                        found[(kind, name.split(".")[0])] = name.split(".")[0]
                        continue
                    for tag, attrs in re.findall(r"<([a-z-]+)((?:\s+[a-zA-Z:]+=\"[^\"]*\")*)\s*/?>", text):
                        n = re.search(r'\bname="([^"]+)"', attrs)
                        if not n or n.group(1).startswith("android:"):
                            continue
                        kind2 = tag
                        if tag == "item":
                            t = re.search(r'\btype="([^"]+)"', attrs)
                            if not t:
                                continue
                            kind2 = t.group(1)
                        elif tag in ARRAYS:
                            kind2 = "array"
                        elif tag not in VALUE_TAGS:
                            continue
                        found[(kind2, n.group(1).replace(".", "_"))] = n.group(1)
    return found


def pinned(base):
    """(type, name, id) of each resource that the first commit's R classes fix."""
    out = []
    for rel in KEPT_R:
        text = open(os.path.join(base, "src/main/java", rel), encoding="utf-8").read()
        for kind, body in re.findall(r"public static final class (\w+) \{(.*?)\n    \}", text, re.S):
            if kind == "styleable":
                continue
            for name, value in re.findall(r"public static int (\w+) = (0x[0-9a-fA-F]+|\d+);", body):
                out.append((kind, name, int(value, 0)))
    return out


def resources(base, api34_jar):
    t = os.path.join(base, "target")
    unpacked = os.path.join(t, "aar-res")
    shutil.rmtree(unpacked, ignore_errors=True)
    libs, packages = [], []
    for aar in sorted(os.listdir(os.path.join(t, "aars"))):
        with zipfile.ZipFile(os.path.join(t, "aars", aar)) as z:
            names = z.namelist()
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            rtxt = z.read("R.txt").decode("utf-8").strip() if "R.txt" in names else ""
            if not any(n.startswith("res/") and not n.endswith("/") for n in names):
                if rtxt:
                    packages.append(package)
                continue
            raw = os.path.join(unpacked, "raw", aar)
            for n in names:
                if n.startswith("res/") and not n.endswith("/"):
                    z.extract(n, raw)
        if rtxt:
            packages.append(package)
        libs.append(os.path.join(raw, "res"))
    macros = {}
    for res in libs:
        for root, _, files in os.walk(res):
            for name in files:
                if name.endswith(".xml") and os.path.basename(root).startswith("values"):
                    text = open(os.path.join(root, name), encoding="utf-8").read()
                    macros.update(re.findall(r"<macro\s+name=\"([^\"]+)\">(.*?)</macro>", text, re.S))
    fixed = []
    for res in libs:
        out = os.path.join(unpacked, "fixed", os.path.basename(os.path.dirname(res)))
        copy_fixed_res(res, out, macros)
        fixed.append(out)

    app_res = os.path.join(base, "src/main/res")
    have = defined([app_res] + fixed)
    public = os.path.join(t, "public-res")
    os.makedirs(os.path.join(public, "values"), exist_ok=True)
    pins = [p for p in pinned(base) if (p[0], p[1]) in have]
    # aapt 1 insists that type 1 is attr while the R classes give it to anim: anim is packaged
    # under a spare type byte and moved to type 1 afterwards (move_type). Every type gets a byte
    # here, so that aapt leaves type 1 empty.
    type_bytes = {k: rid >> 16 & 0xff for k, _, rid in pinned(base)}
    spare = iter(b for b in range(2, 0x7f) if b not in type_bytes.values() and b != PARKED)
    for kind in sorted({k for k, _ in have} - {k for k, _, _ in pins}):
        name = sorted(n for k, n in have if k == kind)[0]
        byte = type_bytes.get(kind) or next(spare)
        pins.append((kind, name, 0x7f000000 | byte << 16))
    packaged = [(k, n, (0x7f000000 | PARKED << 16 | rid & 0xffff) if rid >> 16 & 0xff == 1 else rid)
                for k, n, rid in pins]
    with open(os.path.join(public, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        for kind, name, rid in packaged:
            f.write(f'  <public type="{kind}" name="{have[(kind, name)]}" id="0x{rid:08x}"/>\n')
        for kind, name, _ in packaged:
            if kind == "id":  # aapt 1 wants a pinned id declared in values too
                f.write(f'  <item type="id" name="{have[(kind, name)]}"/>\n')
        f.write("</resources>\n")

    apk = os.path.join(t, "android-api34.apk")
    if not os.path.exists(apk):
        with zipfile.ZipFile(api34_jar) as src, zipfile.ZipFile(apk + ".tmp", "w", zipfile.ZIP_STORED) as dst:
            for n in src.namelist():
                if n == "AndroidManifest.xml" or n == "resources.arsc" or (n.startswith("res/") and not n.endswith("/")):
                    dst.writestr(n, src.read(n))
        os.rename(apk + ".tmp", apk)

    gen = os.path.join(t, "generated-sources", "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols = os.path.join(t, "aapt-symbols")
    os.makedirs(symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"), "-S", app_res, "-S", public]
    for res in fixed:
        cmd += ["-S", res]
    cmd += ["-I", apk, "-F", os.path.join(t, "resources.ap_"), "-J", gen,
            "--extra-packages", ":".join(sorted(set(packages))), "--output-text-symbols", symbols]
    subprocess.run(cmd, check=True)
    move_type(os.path.join(t, "resources.ap_"), gen, symbols)

    made = open(os.path.join(gen, "com/dorsarix/app/R.java"), encoding="utf-8").read()
    wrong = [f"{k}/{n}" for k, n, rid in pins
             if not re.search(rf"class {k} \{{.*?\bint {n}=0x{rid:08x};", made, re.S)]
    if wrong:
        sys.exit("packaged ids differ from the first commit's R: " + ", ".join(wrong[:20]))
    for rel in KEPT_R:
        os.remove(os.path.join(gen, rel))
    # Kotlin is given only the library R classes that Kotlin code names.
    kotlin_r = os.path.join(t, "generated-sources", "r-kotlin")
    shutil.rmtree(kotlin_r, ignore_errors=True)
    for pkg in ["com.google.android.material"]:
        rel = pkg.replace(".", "/") + "/R.java"
        os.makedirs(os.path.dirname(os.path.join(kotlin_r, rel)), exist_ok=True)
        shutil.copyfile(os.path.join(gen, rel), os.path.join(kotlin_r, rel))

    config = os.path.join(t, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write(f"android_resource_apk={os.path.join(t, 'resources.ap_')}\n"
                f"android_merged_manifest={os.path.join(base, 'src/main/AndroidManifest.xml')}\n"
                "android_custom_package=com.dorsarix.app\n")


if __name__ == "__main__":
    if sys.argv[1] == "classes":
        classes(os.path.abspath(sys.argv[2]))
    else:
        resources(os.path.abspath(sys.argv[2]), sys.argv[3])
