#!/usr/bin/env bash
# Run by Maven at generate-sources. Debian's aapt makes the R classes (the app's and each library's)
# and the resource apk that Robolectric reads; the AARs' classes go to target/classes so that they
# are on every class path; the sources that compile (all but those in build/pending.txt) are
# copied to target/main-src, which the compilers read.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target

rm -rf $T/main-src
cp -r src/main/java $T/main-src
# Stand-ins for libraries that can't be had here compile with the app.
if [ -d stubs/lib ]; then cp -r stubs/lib/. $T/main-src/; fi
sed 's/#.*//' build/pending.txt | while read -r f; do
  if [ -n "$f" ]; then rm "$T/main-src/$f"; fi
done

if [ "$(ls $T/aar-files)" != "$(cat $T/aar/.unzipped 2> /dev/null)" ]; then
  rm -rf $T/aar $T/aar-classes
  mkdir -p $T/classes $T/aar $T/aar-classes
  for a in $T/aar-files/*.aar; do
    unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$T/aar/$(basename "$a" .aar)" > /dev/null 2>&1 || true
  done
  for j in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/aar-classes; fi
  done
  # Kotlin reads them as a jar (it misses nested classes in a folder); javac and the tests find
  # them in target/classes.
  (cd $T/aar-classes && zip -qr ../aar-classes.jar .)
  cp -r $T/aar-classes/. $T/classes/
  # aapt 10 knows <item type="id"> but not the newer <id> tag.
  sed -i 's/<id name=/<item type="id" name=/' $T/aar/*/res/values/values.xml
  ls $T/aar-files > $T/aar/.unzipped
fi

res=(); pkgs=()
for d in $T/aar/*/; do
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p $T/generated-sources/r $T/test-config/com/android/tools src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_

cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.proyecto.cmasclub.tgcustom
PROPS
