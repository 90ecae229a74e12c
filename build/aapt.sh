#!/bin/bash
# Maven puts no AAR on a class path: this unpacks each AAR that it copied into target/aar, puts its
# classes into target/classes, and links the app's resources with theirs through Debian's aapt into
# R (compiled into target/classes) and the resource APK that Robolectric loads (test_config.properties).
set -e
t=$PWD/target
res=(-S src/main/res) packages=()
for aar in "$t"/aar/*.aar; do
  d=$t/unpacked/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p "$t/r" "$t/classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/r" -F "$t/app.apk" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d "$t/classes" $(find "$t/r" -name R.java)
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.priderel.chatforgirlsman
PROPS
