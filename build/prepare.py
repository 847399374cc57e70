#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Copies src/main/java, less the files named in build/excluded.txt, to target/src (the compilers' source root).
2. Unpacks each AAR in target/aars: its classes.jar (and libs/*.jar) into target/classes, its res/ into
   target/aar-res/<name>, adjusted for Debian's Android-10-level aapt.
3. Runs aapt once: R for the app and every library package into target/src, the resource apk target/app.ap_.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src", "main", "java")
STUBS_SRC = os.path.join(ROOT, "stubs", "java")
OUT_SRC = os.path.join(TARGET, "src")
CLASSES = os.path.join(TARGET, "classes")
AAR_RES = os.path.join(TARGET, "aar-res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
PACKAGE = "com.dorvobex.iptv.player"


def excluded():
    path = os.path.join(ROOT, "build", "excluded.txt")
    names = set()
    with open(path) as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                names.add(line)
    return names


def copy_sources():
    skip = excluded()
    shutil.rmtree(OUT_SRC, ignore_errors=True)
    # stubs/java holds stand-ins for device libraries that no registry serves (see README).
    for root in (SRC, STUBS_SRC):
        for dirpath, _, files in os.walk(root):
            for name in files:
                full = os.path.join(dirpath, name)
                rel = os.path.relpath(full, root)
                if rel in skip or not name.endswith((".java", ".kt")):
                    continue
                dest = os.path.join(OUT_SRC, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(full, dest)


def framework_names():
    """Public resources of framework-res as 'type/name'."""
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], stdout=subprocess.PIPE, check=True).stdout
    names = set()
    for m in re.finditer(rb"spec resource 0x[0-9a-f]+ android:(\w+)/(\w+): flags=0x40000000", out):
        names.add(m.group(1).decode() + "/" + m.group(2).decode())
    return names


def qualifier_too_new(folder):
    m = re.search(r"-v(\d+)(-|$)", folder)
    return bool(m and int(m.group(1)) > 29)


def fix_values(text, fw):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\">\s*(-?[\d.]+%)\s*</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = re.search(r"name=\"([^\"]+)\"", a.group(1)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            if name.startswith("android:"):
                if "attr/" + name[8:] not in fw:
                    return ""
                return '<attr name="%s"/>' % name
            return a.group(0)
        body = re.sub(r"<attr\s+([^>]*?)/>", attr, m.group(2))
        return m.group(1) + body + m.group(3)
    text = re.sub(r"(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", styleable, text, flags=re.S)

    def item(m):
        name = m.group(1)
        if name.startswith("android:") and "attr/" + name[8:] not in fw:
            return ""
        return m.group(0)
    text = re.sub(r"<item\s+name=\"([^\"]+)\"[^>]*?(?:/>|>.*?</item>)", item, text, flags=re.S)
    return text


def fix_xml(text, fw):
    text = text.replace('"@id/', '"@+id/')

    def attr(m):
        if "attr/" + m.group(1) not in fw:
            return ""
        return m.group(0)
    text = re.sub(r"\s+android:(\w+)=\"[^\"]*\"", attr, text)
    text = re.sub(r"\"@android:(\w+)/(\w+)\"",
                  lambda m: m.group(0) if m.group(1) + "/" + m.group(2) in fw or m.group(1) == "id" else '"@null"',
                  text)
    return text


def unpack_aars(fw):
    packages = []
    res_dirs = []
    stamp = os.path.join(TARGET, "aars.unpacked")
    aars = sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar")))
    fresh = not os.path.exists(stamp) or open(stamp).read() != "\n".join(aars)
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        res_out = os.path.join(AAR_RES, name)
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r"package=\"([^\"]+)\"", manifest).group(1))
            if fresh:
                for entry in z.namelist():
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        jar = os.path.join(TARGET, "tmp.jar")
                        with open(jar, "wb") as f:
                            f.write(z.read(entry))
                        with zipfile.ZipFile(jar) as j:
                            for member in j.namelist():
                                if not member.startswith("META-INF/") or member.endswith(".kotlin_module"):
                                    j.extract(member, CLASSES)
                        os.remove(jar)
                shutil.rmtree(res_out, ignore_errors=True)
                for entry in z.namelist():
                    parts = entry.split("/")
                    if parts[0] != "res" or len(parts) != 3 or not parts[2] or qualifier_too_new(parts[1]):
                        continue
                    data = z.read(entry)
                    if entry.endswith(".xml"):
                        text = data.decode("utf-8")
                        text = fix_values(text, fw) if parts[1].startswith("values") else fix_xml(text, fw)
                        data = text.encode("utf-8")
                    dest = os.path.join(res_out, parts[1], parts[2])
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    with open(dest, "wb") as f:
                        f.write(data)
        if os.path.isdir(res_out):
            res_dirs.append(res_out)
    if fresh:
        macros = {}
        for path in glob.glob(os.path.join(AAR_RES, "*", "values*", "*.xml")):
            text = open(path, encoding="utf-8").read()
            for m in re.finditer(r"<macro\s+name=\"([^\"]+)\">(.*?)</macro>", text, re.S):
                macros[m.group(1)] = m.group(2).strip()
            if "<macro" in text:
                text = re.sub(r"\s*<macro\s+name=\"[^\"]+\">.*?</macro>", "", text, flags=re.S)
                open(path, "w", encoding="utf-8").write(text)
        if macros:
            for path in glob.glob(os.path.join(AAR_RES, "*", "*", "*.xml")):
                text = open(path, encoding="utf-8").read()
                if "@macro/" in text:
                    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
                    open(path, "w", encoding="utf-8").write(text)
        with open(stamp, "w") as f:
            f.write("\n".join(aars))
    return packages, res_dirs


def main():
    os.makedirs(CLASSES, exist_ok=True)
    copy_sources()
    fw = framework_names()
    packages, res_dirs = unpack_aars(fw)
    extra = sorted(set(p for p in packages if p != PACKAGE))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", OUT_SRC, "-M", MANIFEST, "-S", APP_RES]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(extra), "-F", os.path.join(TARGET, "app.ap_")]
    result = subprocess.run(cmd)
    if result.returncode:
        sys.exit(result.returncode)
    props = os.path.join(CLASSES, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "app.ap_"))
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    main()
