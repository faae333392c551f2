#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources.
#  - unpacks every AAR copied by maven-dependency-plugin:
#      main AARs ($AAR_DIR/main): classes.jar + libs/*.jar spread into target/classes, res/ fed to aapt;
#      test-only AARs ($AAR_DIR/all minus main, e.g. androidx.test:monitor): classes into $AAR_DIR/test-classes
#  - runs Debian's aapt once over the app's res, the stand-ins' res (stubs/res) and every AAR's res:
#    R.java for the app package and every library package (--extra-packages), and the binary
#    resources apk that Robolectric loads (android_resource_apk in test_config.properties)
set -euo pipefail

: "${BASEDIR:?}" "${AAR_DIR:?}" "${AAPT_OUT:?}" "${GEN_DIR:?}" "${CLASSES_DIR:?}" "${FRAMEWORK_RES:?}"
AAPT=${AAPT:-aapt}
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
# packages of the stand-ins that have resources of their own
STUB_PKGS=(com.kennyc.view)

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

X="$AAR_DIR/x"
rm -rf "$X" "$AAR_DIR/test-classes" "$GEN_DIR" "$AAPT_OUT"
mkdir -p "$X" "$AAR_DIR/test-classes" "$GEN_DIR" "$AAPT_OUT" "$CLASSES_DIR"

spread_classes() { # $1 unpacked aar dir, $2 class output dir
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

RES_ARGS=()
for d in "$BASEDIR/src/main/res" "$BASEDIR/stubs/res"; do
  [ -d "$d" ] && RES_ARGS+=(-S "$d")
done
PKGS=("${STUB_PKGS[@]}")
shopt -s nullglob
for f in "$AAR_DIR"/main/*.aar; do
  n=$(basename "$f" .aar)
  unzip -q -o "$f" -d "$X/$n"
  spread_classes "$X/$n" "$CLASSES_DIR"
  if [ -d "$X/$n/res" ] && [ -n "$(ls -A "$X/$n/res")" ]; then
    RES_ARGS+=(-S "$X/$n/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$X/$n/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && PKGS+=("$p")
done

for f in "$AAR_DIR"/all/*.aar; do
  n=$(basename "$f" .aar)
  [ -f "$AAR_DIR/main/$n.aar" ] && continue
  mkdir -p "$X/test/$n"; unzip -q -o "$f" -d "$X/test/$n"
  spread_classes "$X/test/$n" "$AAR_DIR/test-classes"
done

ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
CMD=("$AAPT" package -f -m --auto-add-overlay
     -M "$MANIFEST"
     -I "$FRAMEWORK_RES"
     "${RES_ARGS[@]}"
     "${ASSETS[@]}"
     -J "$GEN_DIR"
     --extra-packages "$EXTRA"
     -F "$AAPT_OUT/resources.apk")
"${CMD[@]}"
