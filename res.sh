# Makes R and the resource table with Debian's aapt, since there is no Android SDK here: unpacks
# each AAR that Maven copied to target/aars, puts its classes into target/classes, and tells
# Robolectric where the resources are.
set -e
T=target; rm -rf $T/aar $T/generated-sources/r; mkdir -p $T/aar $T/generated-sources/r $T/classes
S=""; P=""
for f in $T/aars/*.aar; do n=$(basename $f .aar); d=$T/aar/$n; mkdir -p $d; (cd $d && unzip -q -o ../../../$f)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -q -o ../../$d/classes.jar -x "META-INF/*")
  # aapt v1 refuses <id name="…"/> in AAR values.
  if [ -d $d/res ]; then sed -i 's/<id name=/<item type="id" name=/' $d/res/values/values.xml 2>/dev/null || true; S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/classes/resources.ap_ --extra-packages ${P#:}
mkdir -p $T/classes/com/android/tools
printf 'android_resource_apk=%s/target/classes/resources.ap_\nandroid_merged_manifest=%s\n' "$(pwd)" "$(pwd)/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties
