#!/usr/bin/env bash
# Run by the pom (generate-sources). Unpacks the AARs that maven-dependency-plugin copied to
# target/aars (classes into target/classes, test-only ones into target/test-classes), makes R and
# target/resources.ap_ with Debian's aapt, and writes Robolectric's test_config.properties.
set -e
T=target
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=''
for a in $(find $T/aars -name '*.aar' | sort); do
  d=$T/aar/$(basename "$a" .aar)
  out=$T/classes
  case $a in
    $T/aars/test/*) [ -d "$d" ] && continue; out=$T/test-classes ;;
  esac
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*'
  done
  if [ $out = $T/classes ]; then
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs="$pkgs:$(grep -o 'package="[^"]*' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res[@]}" --extra-packages "${pkgs#:}" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=pl.zenteno.android.dieta
PROPS
