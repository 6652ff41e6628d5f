#!/usr/bin/env bash
# Puts the AAR dependencies on the classpath and links the resources, which Maven cannot do:
# unpacks each AAR's classes into target/classes (test AARs into target/test-classes), compiles its
# res/ and the app's with aapt2, links them into target/resources.ap_ with R for the app and for
# each library, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
base=$1 framework=$2 t=$1/target
rm -rf "$t/aar-x" "$t/res-flat" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/res-flat" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
links=() packages=()
unpack() { # folder of AARs, where their classes go, "res" to link their resources
  for aar in "$1"/*.aar; do
    name=$(basename "$aar" .aar) dir=$t/aar-x/$(basename "$aar" .aar)
    [ -d "$dir" ] && continue
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    rm -rf "$2/module-info.class" "$2/META-INF/versions"
    [ "$3" = res ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$t/res-flat/$name.zip"
      links+=(-R "$t/res-flat/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
unpack "$t/aars/main" "$t/classes" res
unpack "$t/aars/test" "$t/test-classes" none
aapt2 compile --dir "$base/src/main/res" -o "$t/res-flat/app.zip"
aapt2 link -o "$t/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --no-version-vectors --auto-add-overlay \
  "${links[@]}" -R "$t/res-flat/app.zip" --java "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=pt.torvanix.app
PROPS
