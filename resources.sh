#!/bin/bash
# Unpacks the support AARs onto the class path and compiles res/ with aapt into R.java and a resource apk for Robolectric.
set -e
t=target; mkdir -p $t/classes $t/generated-sources/r; res=(); pkgs=
for a in $t/aar/*.aar; do
  d=$t/aar/$(basename $a .aar); rm -rf $d; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $t/classes -x 'META-INF/*' || [ $? = 11 ]
  if [ -n "$(ls $d/res 2>/dev/null)" ]; then
    res+=(-S $d/res); pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  fi
done
for a in $t/aar-test/*.aar; do unzip -q -o -p $a classes.jar > $t/x.jar && mkdir -p $t/test-classes && unzip -q -o $t/x.jar -d $t/test-classes -x 'META-INF/*'; done; rm -f $t/x.jar
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I "$1" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages com.brirenix.hanju.tv_library:com.ralmeza.common${pkgs}
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n' "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" > $t/test-classes/com/android/tools/test_config.properties
