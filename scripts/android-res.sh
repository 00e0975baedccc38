#!/usr/bin/env bash
# Unpacks every AAR (classes into target/classes, res compiled by aapt2), links src/main/res with all of them
# against Debian's framework-res.apk into R.java (the app and each library package) and a resources apk,
# and tells Robolectric where the manifest and the apk are.
# Usage: android-res.sh <build dir> <framework-res.apk>
set -euo pipefail
build=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aar_dir=$build/aar
gen=$build/generated-sources/r
mkdir -p "$aar_dir" "$build/classes" "$gen" "$build/test-classes/com/android/tools"

packages=()
overlays=()
for aar in $(tr ':' ' ' < "$build/aars.txt"); do
  name=$(basename "$aar" .aar)
  dir=$aar_dir/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$build/classes"
    # kotlinc 1.7 can't read the newer .kotlin_module files some AARs carry
    rm -rf "$build/classes/META-INF"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # API 29's framework has no android:lStar (androidx.core >= 1.7); R gets the alias below.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
      aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    fi
    touch "$dir/.done"
  fi
  if [ -f "$dir/res.zip" ]; then
    overlays+=(-R "$dir/res.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

app_res=()
if [ -d "$base/src/main/res" ]; then
  rm -f "$build/app-res.zip"
  aapt2 compile --dir "$base/src/main/res" -o "$build/app-res.zip"
  app_res=(-R "$build/app-res.zip")
fi
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$build/resources.apk" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --auto-add-overlay --no-version-vectors --java "$gen" --extra-packages "$extra" \
  "${overlays[@]}" "${app_res[@]}" "${assets[@]}"

# androidx.core reads ColorStateListItem_android_lStar, which the patched res no longer declares.
core_r=$gen/androidx/core/R.java
if [ -f "$core_r" ] && ! grep -q 'ColorStateListItem_android_lStar' "$core_r"; then
  sed -i 's/\(\( *\)public static final int ColorStateListItem_lStar=\([0-9]*\);\)/\1\n\2public static final int ColorStateListItem_android_lStar=\3;/' "$core_r"
fi

cat > "$build/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.apk
android_custom_package=com.dradenex.TV
EOF
