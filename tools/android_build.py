#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here.

unpack TARGET     (deps module) unzip each AAR's classes.jar and libs/*.jar into TARGET/classes and
                  keep its res/ and manifest under TARGET/aar/NAME for aapt.
resources TARGET  (app module) compile the app's and the AARs' resources with Debian's aapt, keeping
                  the ids of the committed R.java, and write the files Robolectric reads.
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile


def unpack(target):
    classes = os.path.join(target, "classes")
    for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            jars = [n for n in z.namelist() if n == "classes.jar" or re.match(r"libs/[^/]+\.jar$", n)]
            for jar in jars:
                with zipfile.ZipFile(io.BytesIO(z.read(jar))) as j:
                    for entry in j.namelist():
                        if entry.endswith("/") or (entry.startswith("META-INF/")
                                                   and not entry.endswith(".kotlin_module")
                                                   and not entry.startswith("META-INF/services/")):
                            continue
                        out = os.path.join(classes, entry)
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, "wb") as fh:
                            fh.write(j.read(entry))
            keep = os.path.join(target, "aar", name)
            for entry in z.namelist():
                if (entry.startswith("res/") or entry == "AndroidManifest.xml") and not entry.endswith("/"):
                    out = os.path.join(keep, entry)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, "wb") as fh:
                        fh.write(z.read(entry))


ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.obmezo.silentshield"
# The committed R.java files stand; aapt's own versions of them are dropped.
COMMITTED_R = ["com/obmezo/silentshield/R.java", "androidx/recyclerview/R.java"]
# aapt insists that attr is the first type; the committed ids have anim there and attr third.
ATTR, ANIM = 0x01, 0x03


def run(*cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit(" ".join(cmd[:3]) + " failed:\n" + result.stdout + result.stderr)
    return result.stdout


def fix_library_xml(text, macros):
    """What aapt v1 cannot read in current libraries' res, rewritten on the build's copy."""
    text = re.sub(r"<macro name=.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    text = re.sub(r'<dimen name="([\w.]+)">(-?[\d.]+%p?)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'(<attr name="android:\w+") format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r"<attr \1", text)
    return text.replace('="@id/', '="@+id/')


def copy_library_res(aar_dir, out):
    """Each AAR's res with fix_library_xml applied; returns {out dir: package} for those with res."""
    macros = {}
    for f in glob.glob(os.path.join(aar_dir, "*", "res", "values*", "*.xml")):
        for name, value in re.findall(r'<macro name="([\w.]+)">(.*?)</macro>', open(f).read(), re.S):
            macros[name] = value.strip()
    packages = {}
    for lib in sorted(glob.glob(os.path.join(aar_dir, "*"))):
        if not os.path.isdir(os.path.join(lib, "res")):
            continue
        package = re.search(r'package="([\w.]+)"', open(os.path.join(lib, "AndroidManifest.xml")).read()).group(1)
        dest = os.path.join(out, os.path.basename(lib))
        for src in glob.glob(os.path.join(lib, "res", "**", "*"), recursive=True):
            if os.path.isdir(src):
                continue
            target = os.path.join(dest, os.path.relpath(src, os.path.join(lib, "res")))
            os.makedirs(os.path.dirname(target), exist_ok=True)
            if src.endswith(".xml"):
                open(target, "w").write(fix_library_xml(open(src).read(), macros))
            else:
                shutil.copy(src, target)
        packages[dest] = package
    return packages


def framework_extras(res_dirs, android_all, out):
    """An "android" package that declares the framework resources newer than framework-res (API 29)
    which the resources use, at their ids in android-all's android.R."""
    have = set(re.findall(r"android:(\w+/\w+):", run("aapt", "dump", "resources", FRAMEWORK)))
    used = set()
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, "**", "*.xml"), recursive=True):
            text = open(f).read()
            used |= {"attr/" + n for n in re.findall(r"[\s\"?]android:(?:attr/)?(\w+)", text)}
            used |= {t + "/" + n for t, n in re.findall(r"@android:(\w+)/(\w+)", text)}
    missing = sorted(used - have)
    ids = {}
    for kind in sorted({m.split("/")[0] for m in missing}):
        text = run("javap", "-classpath", android_all, "-constants", "android.R$" + kind)
        for name, value in re.findall(r"int (\w+) = (-?\d+);", text):
            ids[kind + "/" + name] = int(value)
    values, public = [], []
    for m in missing:
        if m not in ids:
            continue
        kind, name = m.split("/")
        template = {"attr": f'<attr name="{name}" format="reference|string|integer|boolean|color|float|dimension"/>',
                    "color": f'<color name="{name}">#000000</color>',
                    "dimen": f'<dimen name="{name}">0dp</dimen>',
                    "style": f'<style name="{name}"/>'}.get(kind)
        if template:
            values.append(template)
            public.append(f'<public type="{kind}" name="{name}" id="0x{ids[m]:08x}"/>')
    os.makedirs(os.path.join(out, "res", "values"), exist_ok=True)
    open(os.path.join(out, "AndroidManifest.xml"), "w").write('<manifest package="android"/>\n')
    open(os.path.join(out, "res", "values", "values.xml"), "w").write(
        "<resources>\n" + "\n".join(values + public) + "\n</resources>\n")
    run("aapt", "package", "-f", "-x", "-M", os.path.join(out, "AndroidManifest.xml"),
        "-S", os.path.join(out, "res"), "-F", os.path.join(out, "extra.apk"))
    return os.path.join(out, "extra.apk")


def committed_ids():
    """(type, name, id) of every resource in the committed R.java files."""
    for r in COMMITTED_R:
        text = open(os.path.join(ROOT, "src/main/java", r)).read()
        for block in re.finditer(r"static final class (\w+) \{(.*?)\n\t\}", text, re.S):
            if block.group(1) != "styleable":
                for name, value in re.findall(r"int (\w+) = (\d+);", block.group(2)):
                    yield block.group(1), name, int(value)


def swap_type(ref):
    """Swaps the attr and anim type ids of an app resource id."""
    if ref >> 24 == 0x7f and (ref >> 16) & 0xff in (ATTR, ANIM):
        return ref ^ ((ATTR ^ ANIM) << 16)
    return ref


def pin_ids(out):
    """public.xml pinning each committed id (attr and anim swapped for aapt), and every committed
    id name declared."""
    styles = {}
    for f in glob.glob(os.path.join(ROOT, "src/main/res/values*/*.xml")):
        styles.update({s.replace(".", "_"): s for s in re.findall(r'<style name="([\w.]+)"', open(f).read())})
    lines = []
    for kind, name, value in committed_ids():
        name = styles.get(name, name) if kind == "style" else name
        lines.append(f'<public type="{kind}" name="{name}" id="0x{swap_type(value):08x}"/>')
        if kind == "id":
            lines.append(f'<item type="id" name="{name}"/>')
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    open(os.path.join(out, "values", "public.xml"), "w").write(
        "<resources>\n" + "\n".join(lines) + "\n</resources>\n")


def swap_values(data, offset, count, stride, value_at):
    """Swaps the type ids in count Res_values (of reference or attribute types) spaced stride apart,
    the first at offset + value_at."""
    for i in range(count):
        at = offset + i * stride + value_at
        if data[at + 3] in (0x01, 0x02, 0x07, 0x08):
            ref = int.from_bytes(data[at + 4:at + 8], "little")
            data[at + 4:at + 8] = swap_type(ref).to_bytes(4, "little")


def swap_ref(data, at):
    data[at:at + 4] = swap_type(int.from_bytes(data[at:at + 4], "little")).to_bytes(4, "little")


def u16(data, at):
    return int.from_bytes(data[at:at + 2], "little")


def u32(data, at):
    return int.from_bytes(data[at:at + 4], "little")


def swap_arsc(data):
    """resources.arsc: the type ids of the app package's attr and anim chunks and type names, and
    every reference to them."""
    package = u16(data, 2)
    while package < len(data):
        if u16(data, package) == 0x0200 and u32(data, package + 8) == 0x7f:
            pool = package + u32(data, package + 8 + 4 + 256)
            first, third = pool + u16(data, pool + 2), pool + u16(data, pool + 2) + 8
            data[first:first + 4], data[third:third + 4] = data[third:third + 4], data[first:first + 4]
            chunk = package + u16(data, package + 2)
            end = package + u32(data, package + 4)
            while chunk < end:
                kind, size = u16(data, chunk), u32(data, chunk + 4)
                if kind in (0x0201, 0x0202) and data[chunk + 8] in (ATTR, ANIM):
                    data[chunk + 8] ^= ATTR ^ ANIM
                if kind == 0x0201:
                    count, start = u32(data, chunk + 12), u32(data, chunk + 16)
                    offsets = chunk + u16(data, chunk + 2)
                    for i in range(count):
                        entry = u32(data, offsets + 4 * i)
                        if entry == 0xFFFFFFFF:
                            continue
                        entry += chunk + start
                        if u16(data, entry + 2) & 0x0001:
                            swap_ref(data, entry + 8)
                            maps = u32(data, entry + 12)
                            base = entry + u16(data, entry)
                            for m in range(maps):
                                swap_ref(data, base + 12 * m)
                            swap_values(data, base, maps, 12, 4)
                        else:
                            swap_values(data, entry + u16(data, entry), 1, 0, 0)
                chunk += size
        package += u32(data, package + 4)
    return data


def swap_xml(data):
    """A compiled XML file: its attribute resource map and its typed values."""
    chunk = u16(data, 2)
    while chunk < len(data):
        kind, size = u16(data, chunk), u32(data, chunk + 4)
        if kind == 0x0180:
            for at in range(chunk + 8, chunk + size, 4):
                swap_ref(data, at)
        elif kind == 0x0102:
            ext = chunk + u16(data, chunk + 2)
            swap_values(data, ext + u16(data, ext + 8), u16(data, ext + 12), u16(data, ext + 10), 12)
        elif kind == 0x0104:
            swap_values(data, chunk + u16(data, chunk + 2) + 4, 1, 0, 0)
        chunk += size
    return data


def swap_apk(apk):
    with zipfile.ZipFile(apk) as z:
        entries = [(info, z.read(info)) for info in z.infolist()]
    with zipfile.ZipFile(apk, "w") as z:
        for info, data in entries:
            if info.filename == "resources.arsc":
                data = swap_arsc(bytearray(data))
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                data = swap_xml(bytearray(data))
            z.writestr(info, bytes(data))


def resources(target, android_all):
    work = os.path.join(target, "aapt")
    shutil.rmtree(work, ignore_errors=True)
    app_res = os.path.join(ROOT, "src/main/res")
    packages = copy_library_res(os.path.join(ROOT, "deps/target/aar"), os.path.join(work, "lib"))
    extra = framework_extras([os.path.join(ROOT, "src/main")] + list(packages), android_all, os.path.join(work, "framework"))
    pin_ids(os.path.join(work, "public"))
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, "resources.ap_")
    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    args = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
            "-S", app_res, "-S", os.path.join(work, "public")]
    for d in packages:
        args += ["-S", d]
    args += ["--extra-packages", ":".join(sorted(set(packages.values()))),
             "-I", extra, "-I", FRAMEWORK, "-F", apk, "-J", gen]
    run(*args)
    swap_apk(apk)
    for f in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        if os.path.relpath(f, gen) in COMMITTED_R:
            os.remove(f)
            continue
        text = re.sub(r"0x7f0[13][0-9a-f]{4}", lambda m: "0x%08x" % swap_type(int(m.group(0), 16)), open(f).read())
        open(f, "w").write(text)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    open(os.path.join(config, "test_config.properties"), "w").write(
        f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\nandroid_custom_package={PACKAGE}\n")


if __name__ == "__main__":
    {"unpack": unpack, "resources": resources}[sys.argv[1]](*sys.argv[2:])
