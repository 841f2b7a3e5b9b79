#!/usr/bin/env python3
"""Android build step for Maven (run by exec-maven-plugin in generate-sources).

1. Unpacks the AARs that dependency:copy-dependencies left in target/aars/{main,test}: their
   classes.jar (and libs/*.jar) go into target/classes or target/test-classes.
2. Pins the ids of the given R.java files: writes a public.xml for exactly the resources that
   src/main/res defines, plus an id item for every @+id used in res.
3. Runs Debian's aapt on the manifest, src/main/res, every AAR's res and src/main/assets, giving
   target/aapt/resources.ap_ (read by Robolectric) and the R classes of the AAR packages
   (copied into target/generated-sources/aar-r; the app package's own R is not compiled).
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

FILE_TYPES = {"layout", "drawable", "mipmap", "raw", "xml", "anim", "animator", "font", "menu", "color"}
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "array": "array", "string-array": "array", "integer-array": "array",
              "bool": "bool", "integer": "integer", "plurals": "plurals", "drawable": "drawable"}
PINNED_TYPES = {"array", "bool", "color", "dimen", "drawable", "id", "integer", "layout", "mipmap",
                "raw", "string", "style", "xml", "anim", "font", "plurals"}


def unpack_aars(aar_dir, work_dir, classes_dir, skip=()):
    res_dirs = []
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not name.endswith(".aar") or name in skip:
            continue
        out = os.path.join(work_dir, name[:-4])
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
            z.extractall(out)
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if not member.startswith("META-INF/"):
                            z.extract(member, classes_dir)
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            pkg = ET.parse(os.path.join(out, "AndroidManifest.xml")).getroot().get("package")
            res_dirs.append((res, pkg))
    return res_dirs


def read_r_files(src_root):
    """(type, name) -> id from every hand-written R.java."""
    ids = {}
    for root, _, files in os.walk(src_root):
        if "R.java" not in files:
            continue
        current = None
        for line in open(os.path.join(root, "R.java"), encoding="utf-8"):
            m = re.search(r"\bclass\s+(\w+)", line)
            if m and m.group(1) != "R":
                current = m.group(1)
            m = re.search(r"static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", line)
            if m and current in PINNED_TYPES:
                ids[(current, m.group(1))] = int(m.group(2), 0)
    return ids


def defined_resources(res_root):
    defined, plus_ids = set(), set()
    for folder in sorted(os.listdir(res_root)) if os.path.isdir(res_root) else []:
        rtype = folder.split("-")[0]
        path = os.path.join(res_root, folder)
        for f in sorted(os.listdir(path)):
            full = os.path.join(path, f)
            if f.endswith(".xml"):
                text = open(full, encoding="utf-8").read()
                plus_ids.update(re.findall(r"@\+id/(\w+)", text))
            if rtype == "values":
                for el in ET.parse(full).getroot():
                    name = el.get("name")
                    if el.tag == "item" and el.get("type"):
                        defined.add((el.get("type"), name))
                    elif el.tag in VALUE_TAGS:
                        defined.add((VALUE_TAGS[el.tag], name))
            elif rtype in FILE_TYPES:
                defined.add((rtype, f.split(".")[0]))
    return defined, plus_ids


def main(basedir, build):
    classes = os.path.join(build, "classes")
    test_classes = os.path.join(build, "test-classes")
    work = os.path.join(build, "aars", "x")
    shutil.rmtree(work, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    main_aars = os.path.join(build, "aars", "main")
    aar_res = unpack_aars(main_aars, work, classes)
    unpack_aars(os.path.join(build, "aars", "test"), work, test_classes,
                skip=set(os.listdir(main_aars)) if os.path.isdir(main_aars) else set())
    # copy-dependencies never deletes old copies: drop them so a changed version leaves none behind.
    for kind in ("main", "test"):
        shutil.rmtree(os.path.join(build, "aars", kind), ignore_errors=True)

    src_res = os.path.join(basedir, "src", "main", "res")
    res = os.path.join(build, "aapt", "res")
    shutil.rmtree(res, ignore_errors=True)
    if os.path.isdir(src_res):
        shutil.copytree(src_res, res)
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    r_ids = read_r_files(os.path.join(basedir, "src", "main", "java"))
    defined, plus_ids = defined_resources(res)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for name in sorted(plus_ids - {n for t, n in defined if t == "id"}):
        lines.append('  <item type="id" name="%s"/>' % name)
        defined.add(("id", name))
    for (rtype, name), rid in sorted(r_ids.items()):
        if (rtype, name) in defined:
            lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (rtype, name, rid))
    lines.append("</resources>")
    with open(os.path.join(res, "values", "zz_generated_public.xml"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")

    gen = os.path.join(build, "aapt", "gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(basedir, "src", "main", "AndroidManifest.xml"), "-S", res]
    for d, _ in aar_res:
        cmd += ["-S", d]
    assets = os.path.join(basedir, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen,
            "-F", os.path.join(build, "aapt", "resources.ap_")]
    if aar_res:
        cmd += ["--extra-packages", ":".join(p for _, p in aar_res)]
    subprocess.run(cmd, check=True)

    out = os.path.join(build, "generated-sources", "aar-r")
    shutil.rmtree(out, ignore_errors=True)
    for _, pkg in aar_res:
        rel = os.path.join(*pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(os.path.join(out, rel)), exist_ok=True)
        shutil.copy(os.path.join(gen, rel), os.path.join(out, rel))


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
