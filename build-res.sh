#!/bin/bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path, links the resources
# of the AARs, of the stubs and of the app with aapt2 (R classes and target/resources.ap_), and
# tells Robolectric where the manifest and the resource apk are.
set -e
cd "$(dirname "$0")"
T=target; U=$T/aar; mkdir -p $U $T/classes/com/android/tools $T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
packages=(); zips=()
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$U/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  rm -rf $T/classes/META-INF
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$U/$n.zip"; zips+=(-R "$U/$n.zip")
  fi
done
packages+=(com.lyrebirdstudio.lyrebirdlibrary com.standlib.imagetasklib)
aapt2 compile --dir stubs/res -o $U/stubs.zip
aapt2 compile --dir src/main/res -o $U/app.zip
aapt2 link -o $T/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml -A src/main/assets \
  --auto-add-overlay --java $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" "${zips[@]}" -R $U/stubs.zip -R $U/app.zip
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/classes/com/android/tools/test_config.properties
