#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the unpacked AARs on the class path,
# runs Debian's aapt over the app's resources and the AARs' resources to make R and the resource package,
# and writes the config through which Robolectric finds that package.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aar"; gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"
for file in "$target"/aar-files/*.aar; do
  dir="$aars/$(basename "$file" .aar)"
  [ -d "$dir" ] || (mkdir -p "$dir" && cd "$dir" && jar xf "$file" classes.jar res AndroidManifest.xml R.txt)
done
res_args=(); packages="com.teltator.gchart:com.teltator.gcalendar"
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  out="$target/classes"
  case "$name" in monitor-*) out="$target/test-classes" ;; esac
  if [ -f "$dir/classes.jar" ]; then (cd "$out" && jar xf "$dir/classes.jar" && rm -rf META-INF/MANIFEST.MF); fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$packages" -F "$target/guardian.ap_"
# The app holds its own com.teltator.guardian.Manifest; aapt's would collide with it.
rm -f "$gen/com/teltator/guardian/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/guardian.ap_
android_custom_package=com.teltator.guardian
PROPS
