#!/usr/bin/env bash
# Compiles app + AAR resources with Debian's aapt, generates library R classes,
# and puts AAR classes on the compile/test class path.
set -euo pipefail
BASE=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
GEN=$T/generated-sources/aapt
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
rm -rf "$GEN" "$T/aar/main" "$T/aar/test" "$T/aar/shim-res"; mkdir -p "$GEN" "$T/classes" "$T/test-classes"
# unpack every AAR afresh on each build (ResFilter rewrites res in place); jar comes with any JDK
unpack() { # $1 = aar file, $2 = dest dir
  mkdir -p "$2"; (cd "$2" && jar xf "$1")
}
for f in "$T"/aar/main-files/*.aar; do unpack "$f" "$T/aar/main/$(basename "$f" .aar)"; done
for f in "$T"/aar/test-files/*.aar; do
  n=$(basename "$f" .aar); [ -e "$T/aar/main-files/$n.aar" ] && continue
  unpack "$f" "$T/aar/test/$n"
done
# AAR classes: main ones into target/classes (compile + test class path), test-only ones into target/test-classes
for d in "$T"/aar/main/*/; do for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && jar xf "$j"); done; done
for d in "$T"/aar/test/*/; do [ -d "$d" ] || continue; for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && (cd "$T/test-classes" && jar xf "$j"); done; done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
# framework symbols known to framework-res.apk (API 29), as type/name
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x01[0-9a-f]* android:\([a-z]*\/[^:]*\):.*/\1/p' | sort -u > "$T/aar/framework-symbols.txt"
AAR_RES=(); for d in "$T"/aar/main/*/; do [ -d "$d/res" ] && AAR_RES+=("${d}res"); done
java "$BASE/tools/ResFilter.java" "$T/aar/framework-symbols.txt" "$T/aar/shim-res/values/shim.xml" "${AAR_RES[@]}"
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$T"/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# stand-ins with their own R class: a folder under stubs/ with an AndroidManifest.xml (its package) and res/
for d in "$BASE"/stubs/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  RES_ARGS+=(-S "${d}res"); PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# Keep the hand-kept R.java's ids: a first pass lists the resources that exist; each of them that
# R.java names is pinned to its id in a generated public.xml (ids are pinned and declared always).
mkdir -p "$T/aar/pass1"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${RES_ARGS[@]}" -S "$T/aar/shim-res" -J "$T/aar/pass1" --output-text-symbols "$T/aar/pass1" >/dev/null
PUB="$T/aar/shim-res/values/public.xml"
awk 'FNR == NR { have[$2 " " $3] = 1; next }
  /public static final class/ { type = $5 }
  /public static int [A-Za-z0-9_]+ = 0x7f/ {
    name = $4; id = $6; sub(/;/, "", id)
    if (type == "id") print "    <public type=\"id\" name=\"" name "\" id=\"" id "\"/>"
    else if (type != "styleable" && (type " " name) in have) {
      if (type == "style") gsub(/_/, ".", name)
      print "    <public type=\"" type "\" name=\"" name "\" id=\"" id "\"/>"
    }
  }' "$T/aar/pass1/R.txt" "$BASE/src/main/java/${APP_PKG//.//}/R.java" > "$PUB.tmp"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$PUB.tmp"; echo '</resources>'; } > "$PUB"; rm "$PUB.tmp"
# aapt v1 aborts ("First type is not attr!") unless type slot 0x01 is attr or empty. The app's public.xml
# pins attr elsewhere (0x04), so every other type must be pinned too, leaving 0x01 empty: pin each
# library-only type (anim, animator, bool, ...) to a free type id via one <public> entry.
if [ -f "$PUB" ]; then
  APP_TYPES=" $(sed -n 's/.*<public[^>]*type="\([a-z]*\)".*/\1/p' "$PUB" | sort -u | tr '\n' ' ')"
  USED=" 01 $(sed -n 's/.*<public[^>]*id="0x7f\([0-9a-fA-F][0-9a-fA-F]\).*/\1/p' "$PUB" | tr 'A-F' 'a-f' | sort -u | tr '\n' ' ')"
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    next=2
    # "type name" of every resource, from the first pass
    awk '$2 != "styleable" {print $2, $3}' "$T/aar/pass1/R.txt" > "$T/aar/all-types.txt"
    for t in $(awk '{print $1}' "$T/aar/all-types.txt" | sort -u); do
      case "$APP_TYPES" in *" $t "*) continue;; esac
      while case "$USED" in *" $(printf %02x $next) "*) true;; *) false;; esac; do next=$((next+1)); done
      name=$(awk -v t="$t" '$1 == t {print $2; exit}' "$T/aar/all-types.txt")
      echo "    <public type=\"$t\" name=\"$name\" id=\"0x7f$(printf %02x $next)0000\"/>"
      USED="$USED$(printf %02x $next) "
    done
    echo '</resources>'
  } > "$T/aar/shim-res/values/public-types.xml"
  # aapt v1 checks <public> before it sees @+id in layouts: declare every pinned id as a values item
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    sed -n 's/.*<public[^>]*type="id"[^>]*name="\([^"]*\)".*/    <item type="id" name="\1"\/>/p; s/.*<public[^>]*name="\([^"]*\)"[^>]*type="id".*/    <item type="id" name="\1"\/>/p' "$PUB"
    echo '</resources>'; } > "$T/aar/shim-res/values/public-ids.xml"
fi
RES_ARGS+=(-S "$T/aar/shim-res")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
echo "aapt: ${#RES_ARGS[@]} res args; extra packages: $EXTRA"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${RES_ARGS[@]}" ${ASSETS[@]+"${ASSETS[@]}"} -J "$GEN" --extra-packages "$EXTRA" -F "$T/resources.ap_"
# the app keeps a hand-written R.java with fixed ids: drop the one aapt generated for the app package
rm -f "$GEN/${APP_PKG//.//}/R.java"
