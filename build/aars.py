#!/usr/bin/env python3
"""Unpacks the AARs Maven copied, makes their resources readable by Debian's aapt 1, and
(after aapt ran) writes an R class for each AAR package with the app's resource values.

  aars.py unpack <aar dir> <out dir>   -> prints the res dirs, one per line
  aars.py rclasses <out dir>           -> writes <out>/gen-aar/<pkg>/R.java
"""
import os, re, sys, zipfile

def unpack(aar_dir, out):
    res_dirs = []
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        dest = os.path.join(out, "aar", name[:-4])
        if not os.path.isdir(dest):
            with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
                z.extractall(dest)
            fix_values(os.path.join(dest, "res"))
            jars = [os.path.join(dest, "classes.jar")]
            libs = os.path.join(dest, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(os.path.join(out, "aar-classes"))
        if os.path.isdir(os.path.join(dest, "res")) and os.listdir(os.path.join(dest, "res")):
            res_dirs.append(os.path.join(dest, "res"))
    print("\n".join(res_dirs))

def fix_values(res):
    """aapt 1 rejects <id name="x"/> and format= on android: attrs inside styleables."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        if not d.startswith("values"):
            continue
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            text = open(p, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
            if new != text:
                open(p, "w", encoding="utf-8").write(new)

def rclasses(out):
    values = {}
    for line in open(os.path.join(out, "R.txt"), encoding="utf-8"):
        kind, typ, name, value = line.rstrip("\n").split(" ", 3)
        values[(typ, name)] = (kind, value)
    for aar in sorted(os.listdir(os.path.join(out, "aar"))):
        base = os.path.join(out, "aar", aar)
        rtxt = os.path.join(base, "R.txt")
        if not os.path.exists(rtxt):
            continue
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(base, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)
        types = {}
        for line in open(rtxt, encoding="utf-8"):
            parts = line.split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in values:
                kind, value = values[(parts[1], parts[2])]
                types.setdefault(parts[1], []).append((kind, parts[2], value))
        src = ["package %s;" % pkg, "", "public final class R {"]
        for typ in sorted(types):
            src.append("  public static final class %s {" % typ)
            for kind, name, value in types[typ]:
                src.append("    public static %s%s %s = %s;" % ("" if kind == "int[]" else "final ", kind, name, value))
            src.append("  }")
        src.append("}")
        d = os.path.join(out, "gen-aar", pkg.replace(".", "/"))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, "R.java"), "w", encoding="utf-8").write("\n".join(src) + "\n")

if __name__ == "__main__":
    if sys.argv[1] == "unpack":
        unpack(sys.argv[2], sys.argv[3])
    else:
        rclasses(sys.argv[2])
