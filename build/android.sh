#!/bin/bash
# Does what the Android build would: puts each AAR's classes on the class path and makes R and the
# resource table with Debian's aapt from src/main/res and the AARs' res/ (rewritten for aapt v1).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
rm -rf $t/aar-res && mkdir -p $t/aar-res/ids/values
pkgs=()
res=()
for file in $t/aar/*.aar; do
  name=$(basename "$file" .aar)
  aar=$t/aar/$name/
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $t/classes; fi
  done
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    cp -r "$aar"res $t/aar-res/$name
    find $t/aar-res/$name -name '*.xml' -exec perl -pi -e \
      's#<id name=#<item type="id" name=#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g; s#(<attr name="android:[^"]*")\s+format="[^"]*"#$1#g' {} +
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
    res+=(-S $t/aar-res/$name)
  fi
done
# Library layouts refer to some @id names before they declare them: declare them all.
{
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' $t/aar-res/*/layout* | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > $t/aar-res/ids/values/ids.xml
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S $t/aar-res/ids \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=app.syrop.bedwars.battle
END
