#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the served AARs on the class path,
# links the app's and the AARs' resources with Debian's aapt into R sources and a resource package,
# and writes the Robolectric config that points at them.
set -euo pipefail
base="$1"; target="$2"
unpacked="$target/aar-unpacked"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools"

if [ ! -f "$unpacked/.done" ]; then
  rm -rf "$unpacked"; mkdir -p "$unpacked"
  for aar in "$target"/aars/*.aar; do
    dir="$unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"; done
    # aapt1 does not take <id name=".."/> in values files
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
  done
  touch "$unpacked/.done"
fi

res_args=(-S "$base/src/main/res")
packages="com.media.photo.pro:com.ads.control:com.applovin.sdk:androidx.media:androidx.constraintlayout.widget"
for dir in "$unpacked"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/app.ap_" \
  --extra-packages "$packages"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.media.photo.pro.selfie.camera
PROPS
