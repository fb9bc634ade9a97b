#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven cannot put on a class
# path, makes the dictionary database from its SQL, runs Debian's aapt to make R and the
# resources package, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aars-unpacked $T/generated-res $T/generated-sources/r
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aars-unpacked $T/generated-res/raw $T/generated-sources/r

unpack() { # $1: folder of AARs, $2: class folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d=$T/aars-unpacked/$(basename "$aar" .aar)
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi
        done
    done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

# Two fixes on the libraries' values that aapt 10 does not take as they are.
find $T/aars-unpacked -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'

sqlite3 $T/generated-res/raw/test < src/main/sql/dictionary.sql

args=() packages=()
for d in $T/aars-unpacked/*/; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    args+=(-S "$d/res")
    packages+=("$(python3 -c 'import re,sys; t=re.sub(r"<!--.*?-->","",open(sys.argv[1],encoding="utf-8").read(),flags=re.S); print(re.search(r"package=\"([^\"]+)\"",t).group(1))' "$d/AndroidManifest.xml")")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -0 '' -M src/main/AndroidManifest.xml \
    -S src/main/res -S $T/generated-res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_

root=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.lb.naming
PROPS
