#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin): unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes in target/classes, and makes R for the app and each library,
# and target/resources.apk (resources and assets, read by Robolectric), with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r
res=()
packages=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d target/classes
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        # Debian's aapt rejects <id name="…"/> where an item is expected.
        find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F target/resources.apk
