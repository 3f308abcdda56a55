#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied the AARs to
# target/aar/<scope>/. Unpacks AAR classes into target/classes (test scope: target/test-classes),
# runs aapt over app res + every AAR res (R.java for app and each library package, resources.ap_),
# writes Robolectric's com/android/tools/test_config.properties. Needs: apt-get install aapt android-framework-res
set -euo pipefail

BASE=${1:?usage: android-res.sh <basedir> <builddir>}
TARGET=${2:?usage: android-res.sh <basedir> <builddir>}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
AARS=$TARGET/aar
EXPLODED=$TARGET/aar-exploded
GEN=$TARGET/generated-sources/r
GEN_TEST=$TARGET/generated-test-sources/r
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
APK=$TARGET/resources.ap_

command -v "$AAPT" >/dev/null || { echo "android-res.sh: no aapt; run: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: no $FRAMEWORK_RES; run: apt-get install android-framework-res" >&2; exit 1; }

extract() { # extract <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
nonempty_dir() { [ -d "$1" ] && [ -n "$(ls -A "$1")" ]; }

rm -rf "$EXPLODED" "$GEN" "$GEN_TEST" "$APK"
mkdir -p "$EXPLODED" "$GEN" "$GEN_TEST" "$CLASSES" "$TEST_CLASSES/com/android/tools"
APP_PKG=$(pkg_of "$MANIFEST")
res_args=(-S "$RES")
asset_args=()
nonempty_dir "$ASSETS" && asset_args+=(-A "$ASSETS")
pkgs=()
main_pkgs=()
test_pkgs=()

for scope_dir in "$AARS"/*/; do
  [ -d "$scope_dir" ] || continue
  scope=$(basename "$scope_dir")
  case $scope in test) dest=$TEST_CLASSES ;; *) dest=$CLASSES ;; esac
  for aar in "$scope_dir"*.aar; do
    [ -f "$aar" ] || continue
    x=$EXPLODED/$(basename "$aar" .aar)
    extract "$aar" "$x"
    for j in "$x/classes.jar" "$x"/libs/*.jar; do
      [ -f "$j" ] && extract "$j" "$dest"
    done
    nonempty_dir "$x/res" && res_args+=(-S "$x/res")
    nonempty_dir "$x/assets" && asset_args+=(-A "$x/assets")
    p=$(pkg_of "$x/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] || continue
    pkgs+=("$p")
    if [ "$scope" = test ]; then test_pkgs+=("$p"); else main_pkgs+=("$p"); fi
  done
done
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"

extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi

"$AAPT" package -f -m --auto-add-overlay "${extra[@]}" \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" -F "$APK"

# the app's Manifest class (its custom permissions) is checked in under src/main/java
rm -f "$GEN/${APP_PKG//.//}/Manifest.java"

# R of test-only AARs (androidx.test:monitor...) is compiled with the tests only
for p in "${test_pkgs[@]}"; do
  case " ${main_pkgs[*]} " in *" $p "*) continue ;; esac
  d=${p//.//}
  mkdir -p "$GEN_TEST/$d"
  mv "$GEN/$d/R.java" "$GEN_TEST/$d/R.java"
done

cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
