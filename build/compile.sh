#!/usr/bin/env bash
# Builds the app: resources with Debian's aapt, then Kotlin (with the Android Extensions
# plugin), then javac. Run by Maven (antrun) with KOTLINC_CP and COMPILE_CP set; afterwards
# it can be run again alone, with OUT pointing elsewhere (it reads OUT/../classpath files
# written by the Maven run in target/).
#   ALL=true  compile every source file, the list of files left out notwithstanding, and
#             write OUT/errors-by-file.txt instead of failing.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
OUT=${OUT:-$ROOT/target}
ALL=${ALL:-false}
mkdir -p "$OUT"
if [ -n "${COMPILE_CP:-}" ]; then
  printf '%s' "$COMPILE_CP" > "$ROOT/target/compile-classpath.txt"
  printf '%s' "$KOTLINC_CP" > "$ROOT/target/kotlinc-classpath.txt"
fi
COMPILE_CP=$(cat "$ROOT/target/compile-classpath.txt")
KOTLINC_CP=$(cat "$ROOT/target/kotlinc-classpath.txt")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AARs and resources
RES_ARGS=()
while read -r dir; do [ -n "$dir" ] && RES_ARGS+=(-S "$dir"); done < <(python3 build/aars.py unpack "$ROOT/target/aars" "$OUT")
rm -rf "$OUT/gen" "$OUT/gen-aar"; mkdir -p "$OUT/gen"
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" -J "$OUT/gen" --output-text-symbols "$OUT" -F "$OUT/resources.ap_"
python3 build/aars.py rclasses "$OUT"
mkdir -p "$OUT/test-config/com/android/tools"
cat > "$OUT/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.synolix.weather
PROPS

# 2. Sources: src/main/java less the files left out, the stand-ins in stubs/, the backend stand-in
grep -v '^#' sources-left-out.txt | sed '/^\s*$/d' > "$OUT/left-out.txt"
[ "$ALL" = true ] && printf 'com/synolix/weather/R$id.java\n' > "$OUT/left-out.txt"
(cd src/main/java && find . -name '*.java' -o -name '*.kt' | sed 's|^\./||' | sort) \
  | grep -vxF -f "$OUT/left-out.txt" | sed "s|^|$ROOT/src/main/java/|" > "$OUT/sources.txt"
find "$ROOT/stubs" -path "$ROOT/stubs/server" -prune -o \( -name '*.java' -o -name '*.kt' \) -print 2>/dev/null | sort >> "$OUT/sources.txt" || true
find "$ROOT/stubs/server/src" -name '*.java' 2>/dev/null | sort >> "$OUT/sources.txt" || true
find "$OUT/gen" "$OUT/gen-aar" -name '*.java' >> "$OUT/sources.txt"
grep '\.kt$' "$OUT/sources.txt" > "$OUT/kotlin-sources.txt" || true
grep '\.java$' "$OUT/sources.txt" > "$OUT/java-sources.txt" || true

CP="$COMPILE_CP:$OUT/aar-classes"
printf '%s:%s/classes' "$CP" "$OUT" > "$OUT/classpath.txt"
rm -rf "$OUT/classes"; mkdir -p "$OUT/classes"
LOG="$OUT/compile.log"; : > "$LOG"
status=0

# 3. Kotlin, seeing the Java sources
if [ -s "$OUT/kotlin-sources.txt" ]; then
  PLUGIN=$(tr ':' '\n' <<< "$KOTLINC_CP" | grep 'kotlin-android-extensions-')
  java -cp "$KOTLINC_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -d "$OUT/classes" -cp "$CP" -no-stdlib -no-reflect -jvm-target 1.8 -nowarn \
    -Xskip-metadata-version-check -Xplugin="$PLUGIN" -Xnullability-annotations=@android.annotation:warn \
    -P plugin:org.jetbrains.kotlin.android:package=com.synolix.weather \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$ROOT/src/main/res" \
    -P plugin:org.jetbrains.kotlin.android:experimental=true \
    $(cat "$OUT/kotlin-sources.txt" "$OUT/java-sources.txt") >> "$LOG" 2>&1 || status=1
fi

# 4. Java
if [ -s "$OUT/java-sources.txt" ]; then
  javac -d "$OUT/classes" -cp "$CP:$OUT/classes" -encoding UTF-8 -source 17 -target 17 -nowarn -Xmaxerrs 100000 \
    -processorpath "$(tr ':' '\n' <<< "$COMPILE_CP" | grep '/lombok-')" @"$OUT/java-sources.txt" >> "$LOG" 2>&1 || status=1
fi
cp -r "$OUT/aar-classes/." "$OUT/classes/"   # tests and runs find the AndroidX classes here
(cd stubs/server/src 2>/dev/null && find . -type f ! -name '*.java' -exec cp --parents {} "$OUT/classes" \;) || true

if [ "$ALL" = true ]; then
  python3 - "$LOG" "$ROOT" > "$OUT/errors-by-file.txt" <<'PY'
import re, sys, collections
root = sys.argv[2] + "/"
errs = collections.OrderedDict()
for line in open(sys.argv[1], encoding="utf-8", errors="replace"):
    m = re.match(r"^(\S+?\.(?:java|kt)):(\d+):(?:\d+:)? error: (.*)", line)
    if m:
        errs.setdefault(m.group(1).replace(root, ""), []).append(m.group(2) + ": " + m.group(3).strip())
for f, es in sorted(errs.items()):
    print("%s\t%d" % (f, len(es)))
    for e in es:
        print("    " + e)
print("files with errors: %d, errors: %d" % (len(errs), sum(len(e) for e in errs.values())))
PY
  tail -1 "$OUT/errors-by-file.txt"
  exit 0
fi
cat "$LOG"
exit $status
