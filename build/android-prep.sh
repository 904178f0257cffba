#!/usr/bin/env bash
# Android "pre-compile" step for a plain Maven build (no Android SDK, no Gradle).
# Called by exec-maven-plugin in the generate-sources phase:
#   android-prep.sh BASEDIR BUILDDIR APP_PACKAGE [AAPT] [FRAMEWORK_RES_APK]
# Inputs (written by maven-dependency-plugin:build-classpath in initialize):
#   BUILDDIR/android/aars-main.txt  ':'-separated AAR paths, compile+runtime scope
#   BUILDDIR/android/aars-all.txt   ':'-separated AAR paths, all scopes (test-only = all - main)
# Does:
#   1. unzips each AAR into BUILDDIR/android/aar/NAME/ (once per set of AARs)
#      (third-party AARs that still reference android.support.* are first rewritten by
#      Jetifier, build/Jetify.java, into BUILDDIR/android/jetified/NAME.aar)
#   2. rewrites the few aapt2-only constructs in their res/ that aapt v1 rejects
#   3. unpacks classes.jar (+ libs/*.jar) of main AARs into BUILDDIR/classes and of
#      test-only AARs (androidx.test:monitor, ...) into BUILDDIR/test-classes
#   4. runs aapt v1 once: R.java + R.txt for the app package and BUILDDIR/android/resources.ap_;
#      then an R.java per library package (its own symbols, the app's final ids)
#   5. writes BUILDDIR/test-classes/com/android/tools/test_config.properties for Robolectric
#   0. (first) links src/main/java, less the paths in build/out-of-build.txt, into BUILDDIR/main-src,
#      the tree that kotlinc and javac compile
set -euo pipefail

BASE=$1
OUT=$2
PKG=$3
AAPT=${4:-aapt}
FRAMEWORK=${5:-/usr/share/android-framework-res/framework-res.apk}

A=$OUT/android
GEN=$OUT/generated-sources/aapt
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
mkdir -p "$A" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# ---- 0: the compiled source tree (files still out of the build are left out) ----
SRC=$OUT/main-src
rm -rf "$SRC"; mkdir -p "$SRC"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's#^#./#' "$BASE/build/out-of-build.txt" > "$OUT/out-of-build.pat" 2>/dev/null || : > "$OUT/out-of-build.pat"
(cd "$BASE/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | grep -vF -f "$OUT/out-of-build.pat" | while read -r f; do
  mkdir -p "$SRC/$(dirname "$f")"; ln -s "$BASE/src/main/java/$f" "$SRC/$f"
done

command -v "$AAPT" >/dev/null || { echo "android-prep: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

unz() { # unz ZIP DIR   (unzip if installed, else the JDK's jar tool: slower, same result)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
MAIN_AARS=$(split "$A/aars-main.txt")
TEST_AARS=$(split "$A/aars-all.txt" | grep -vxF -f <(printf '%s\n' "$MAIN_AARS") || true)

# uses_support DIR: does an unpacked third-party AAR still reference the old support library
# (android.support.* in its classes, layouts or manifest)? Such AARs need Jetifier.
uses_support() {
  local d=$1 j
  # (process substitution, not a pipe: grep -q stops early and pipefail would see SIGPIPE)
  grep -qaE 'android[./]support[./](v4|v7|v13|design|annotation|constraint)' < <({
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      if command -v unzip >/dev/null; then unzip -p "$j"; else
        t=$(mktemp -d); (cd "$t" && jar xf "$j"); find "$t" -type f -exec cat {} +; rm -rf "$t"; fi
    done
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec cat {} +
    cat "$d/AndroidManifest.xml"
  } 2>/dev/null)
}

# ---- 1-3: unpack (skipped when the AAR set and this script are unchanged) ----
STAMP=$A/unpacked.stamp
JETIFY_SRC=$(dirname "$0")/Jetify.java
want=$( { cat "$A/aars-main.txt" "$A/aars-all.txt" "$0" "$JETIFY_SRC"; } | sha1sum | cut -d' ' -f1)
if [ "$(cat "$STAMP" 2>/dev/null)" != "$want" ] || [ ! -d "$OUT/classes/androidx" ]; then
  rm -rf "$A/aar" "$A/jetified"
  : > "$A/jetified.txt"
  for kind in main test; do
    if [ $kind = main ]; then list=$MAIN_AARS; dest=$OUT/classes; else list=$TEST_AARS; dest=$OUT/test-classes; fi
    for aar in $list; do
      name=$(basename "$aar" .aar)
      d=$A/aar/$kind/$name
      unz "$aar" "$d"
      # Jetifier: third-party AARs (not androidx/material, whose android.support.* AIDL names
      # are intentional) that still use the support library get rewritten first.
      case $aar in */androidx/*|*/com/google/android/material/*) ;; *)
        if [ $kind = main ] && uses_support "$d"; then
          [ -d "$A/jetifier" ] || { echo "android-prep: $name uses android.support.* but $A/jetifier/ is missing" >&2; exit 1; }
          java -cp "$A/jetifier/*" "$JETIFY_SRC" "$aar" "$A/jetified/$name.aar" 2>"$A/jetify-$name.log" \
            || { cat "$A/jetify-$name.log" >&2; echo "android-prep: jetifier failed on $aar" >&2; exit 1; }
          rm -rf "$d"; unz "$A/jetified/$name.aar" "$d"
          echo "$name" >> "$A/jetified.txt"
          echo "android-prep: jetified $name (android.support -> androidx)"
        fi;;
      esac
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unz "$j" "$dest"
      done
    done
  done
  # aapt v1 vs. aapt2-era library resources:
  #  - <id name="x"/> (short form)           -> <item type="id" name="x"/>
  #  - <attr name="android:x" format="..."/>  -> no format (aapt1: "already defined")
  #  - "@id/x" used before its "@+id/x"       -> "@+id/x" (aapt1 resolves ids in file order)
  if [ -d "$A/aar/main" ]; then
    find "$A/aar/main" -path '*/res/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$A/aar/main" -path '*/res/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  echo "$want" > "$STAMP"
fi

# ---- 4: aapt ----
# aapt writes R.java for the app package (all resources, final ids) and R.txt; each library
# package gets an R.java holding only the symbols in its own R.txt, with the app's final ids
# (what the Android Gradle plugin does too; aapt's --extra-packages would copy the full R
# into every package: ~2.5 MB of Java each, most of javac's time).
S_ARGS=()
declare -A LIB_RTXT=()
for aar in $MAIN_AARS; do
  d=$A/aar/main/$(basename "$aar" .aar)
  [ -d "$d/res" ] && S_ARGS+=(-S "$d/res")
  # a library needs its own R class if it has resources or references any (R.txt)
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && LIB_RTXT[$p]+="$d/R.txt "
  fi
done
AP=$A/resources.ap_

inputs_newer() {
  [ ! -f "$AP" ] && return 0
  [ -n "$(find "$MANIFEST" "$RES" "$A/aars-main.txt" "$0" $( [ -d "$ASSETS" ] && echo "$ASSETS") -newer "$AP" -print -quit)" ]
}

# gen_lib_r PACKAGE R.txt... : R.java from the app's R.txt rows whose "type name" is in the given R.txt files
gen_lib_r() {
  local pkg=$1; shift
  local dir=$GEN/${pkg//.//}
  mkdir -p "$dir"
  local libs=()
  for f in "$@"; do [ -s "$f" ] && libs+=("$f"); done
  [ ${#libs[@]} -eq 0 ] && libs=("$A/R.txt")     # res/ but no R.txt: take everything
  awk -v pkg="$pkg" '
    FILENAME != app { want[$2 " " $3] = 1; next }
    ($2 " " $3) in want {
      if (!($2 in seen)) { seen[$2] = 1; order[++n] = $2 }
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); body[$2] = body[$2] "    public static final int[] " $3 " = " v ";\n" }
      else body[$2] = body[$2] "    public static final int " $3 " = " $4 ";\n"
    }
    END {
      printf "/* Generated by android-prep.sh from R.txt. Do not edit. */\npackage %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' app="$A/R.txt" "${libs[@]}" "$A/R.txt" > "$dir/R.java"
}

if inputs_newer; then
  rm -rf "$GEN"; mkdir -p "$GEN"
  ASSET_ARGS=(); [ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
  CMD=("$AAPT" package -f --auto-add-overlay
    -M "$MANIFEST"
    -S "$RES" "${S_ARGS[@]}" "${ASSET_ARGS[@]}"
    -I "$FRAMEWORK"
    --custom-package "$PKG"
    -m -J "$GEN" --output-text-symbols "$A"
    -F "$AP.tmp")
  printf '%q ' "${CMD[@]}" > "$A/aapt-command.txt"; echo >> "$A/aapt-command.txt"
  if ! "${CMD[@]}" > "$A/aapt.log" 2>&1; then
    cat "$A/aapt.log" >&2; echo "android-prep: aapt failed; command in $A/aapt-command.txt" >&2; exit 1
  fi
  for p in "${!LIB_RTXT[@]}"; do
    # shellcheck disable=SC2086
    gen_lib_r "$p" ${LIB_RTXT[$p]}
  done
  mv "$AP.tmp" "$AP"
fi

# ---- 5: Robolectric build-system API (read by RobolectricTestRunner.getBuildSystemApiProperties) ----
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$AP
android_custom_package=$PKG
EOF
