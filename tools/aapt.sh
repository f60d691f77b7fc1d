#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml). Maven puts no AAR on a class path and makes no R class:
# this puts each unpacked AAR's classes.jar on the class paths (main AARs into target/classes, the
# test-scope ones into target/test-classes), makes R for the app and every AAR with Debian's aapt, and
# writes the resource apk and test_config.properties that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # AAR, folder for its classes
  local dir=$target/aar-unpacked/$(basename "$1" .aar)
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qqo "$1" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -x 'META-INF/*' -d "$2" 2>/dev/null
  return 0
}
for aar in "$target"/aar/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar-test/*.aar; do unpack "$aar" "$target/test-classes"; done

res=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar-unpacked/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  [ -d "$dir/res" ] || continue
  # aapt 1 rejects <id name="x"/> in values.xml, and knows no android:lStar (API 31, androidx.core 1.9)
  find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' -e '/<attr name="android:lStar"\/>/d' -e 's/ android:lStar="[^"]*"//g' {} +
  res+=(-S "$dir/res")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.renvetro.jkts.jvcremoteapp.openlink
PROPS
