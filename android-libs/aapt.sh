#!/usr/bin/env bash
# Unpacks each AAR that Maven fetched ($1), merges their classes into one jar, merges their assets with
# the app's, and links the app's resources with every AAR's through Debian's aapt, writing every R class,
# the resources apk and the file that hands them to Robolectric ($2 is the output folder).
set -euo pipefail
aars=$1
out=$2
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out"
mkdir -p "$out/aars" "$out/classes" "$out/test-classes" "$out/gen" "$out/assets" "$out/test-config/com/android/tools"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aars/$name"
  unzip -q -o "$aar" -d "$dir"
  target="$out/classes"
  case "$name" in androidx.test.*) target="$out/test-classes" ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target"
  done
  # The old support library's resources clash with androidx's: only its classes are taken.
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$name" != com.android.support.* ]]; then
    res_args+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$out/assets/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$out/assets/"
# The app's own modules, whose R classes the code imports.
packages+=(com.beltetro.smcommon com.beltetro.authservices com.beltetro.deviceservices
           com.beltetro.infocenterservices com.beltetro.safearrivalservices com.beltetro.timservices)
mkdir -p "$root/src/main/res"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" \
  -A "$out/assets" \
  -I "$framework" \
  -J "$out/gen" \
  -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm -rf "$out/classes/META-INF" "$out/test-classes/META-INF"
# aapt's R classes go into the same jar as the libraries' classes.
find "$out/gen" -name R.java > "$out/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 11 -d "$out/classes" @"$out/r-sources.txt"
(cd "$out/classes" && jar cf "$out/aar-classes.jar" .)
(cd "$out/test-classes" && jar cf "$out/aar-test-classes.jar" .)
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$out/assets
android_custom_package=com.beltetro.infocenter
PROPS
