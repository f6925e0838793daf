#!/bin/sh
# Unpacks each AAR, puts its classes on the compile classpath and builds R and the resource table
# with Debian's aapt. The app's R is generated for the manifest package and, with the same ids, for
# every other package the sources import R from.
set -e
mkdir -p target/classes target/generated-sources/r
res="-S src/main/res"; pkgs="com.dorvetor.lpkk.ukdk:app.gallery:app.calendar:com.mainapp.base.application:com.umeng.umzid:com.app.main.main.ui.adapter"
for a in target/aar/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" classes.jar 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/MANIFEST.MF' -d target/classes 2>/dev/null
  if [ -d "$d/res" ]; then
    # aapt reads ids only in their long form
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g'
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ \
  --extra-packages "$pkgs"
