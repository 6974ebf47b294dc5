#!/bin/bash
# Unpacks the Android libraries (AARs) that Maven copied to target/aar, puts their classes
# in target/classes and compiles the app's resources with theirs into R (Debian's aapt).
set -e
out=target
mkdir -p $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res="-S src/main/res"
packages=""
for aar in $out/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d $out/classes; fi
    done
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
    packages="$packages${packages:+:}$package"
done
aapt package -f -m --auto-add-overlay --custom-package com.zalnoren.library \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    $res --extra-packages "$packages" -J $out/generated-sources/r -F $out/resources.ap_
echo "android_resource_apk=$PWD/$out/resources.ap_" > $out/test-classes/com/android/tools/test_config.properties
