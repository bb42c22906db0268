#!/usr/bin/env bash
# Run by Maven (generate-sources) after it has copied the AARs to target/aars. Puts each AAR's
# classes on the class path (target/classes; the androidx.test ones on the test class path), compiles
# src/main/res with every AAR's res/ into target/resources.apk with Debian's aapt, writes the R
# classes to target/generated-sources/r and the test_config.properties that Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res=(-S "$root/src/main/res")
packages=""
for f in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$f")
  case "$f" in */androidx.test.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  (cd "$out" && jar xf "$d/classes.jar")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # android.support.transition's R is the project's own source.
  if [ -s "$d/R.txt" ] && [ "$package" != android.support.transition ] && [[ ":$packages:" != *":$package:"* ]]; then
    packages=${packages:+$packages:}$package
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$packages" -F "$t/resources.apk"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$t/resources.apk
android_custom_package=com.nrewoxnrewox.app
EOF
