#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): packages src/main/res with each AAR's res/ by Debian's aapt
# into the resources apk that Robolectric loads, writes one R class per package, puts each AAR's
# classes on the class path (target/classes), and points Robolectric at the packaged resources.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
gen=$target/generated-sources/aapt
rm -rf "$gen"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=()
if [ -d "$root/src/main/res" ]; then res+=(-S "$root/src/main/res"); fi
pkgs=()
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar"
  unzip -qqo "$file" classes.jar "res/*" AndroidManifest.xml -d "$aar" || [ $? -eq 11 ]  # 11: an AAR without res/
  if [ -f "$aar/classes.jar" ]; then
    (cd "$target/classes" && unzip -qqo "$aar/classes.jar" -x META-INF/MANIFEST.MF)
  fi
  if [ -d "$aar/res" ]; then
    # this aapt knows ids only in the <item type="id"> form
    find "$aar/res" -name '*.xml' -path '*/values*' -exec sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' {} +
    res+=(-S "$aar/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_"
assets=$root/src/main/assets
[ -d "$assets" ] || { assets=$target/assets; mkdir -p "$assets"; }
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_custom_package=com.ss.android.ugc.aweme.flower_plugin
PROPS
