#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the support library's AARs onto the class path,
# compiles the app's resources with theirs through Debian's aapt (which makes R), and makes the
# certificate that the stand-in server in stubs/ uses.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)

extract() { # archive destination
    mkdir -p "$2"
    if command -v unzip >/dev/null; then
        unzip -qo "$1" -d "$2"
    else
        (cd "$2" && jar xf "$1")
    fi
}

res=() packages=() seen=()
mkdir -p "$target/classes" "$target/test-classes" "$target/merged-assets"
cp -r "$root/src/main/assets/." "$target/merged-assets/"
for kind in main test; do
    for aar in "$target/aar/$kind"/*.aar; do
        name=$(basename "$aar" .aar)
        [[ " ${seen[*]} " == *" $name "* ]] && continue
        seen+=("$name")
        dir="$target/aar/x/$name"
        extract "$aar" "$dir"
        classes="$target/classes"
        [ "$kind" = test ] && classes="$target/test-classes"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && extract "$(cd "$(dirname "$jar")" && pwd)/$(basename "$jar")" "$classes"
        done
        [ "$kind" = test ] && continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/merged-assets/"
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res[@]}" \
    -A "$target/merged-assets" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

# The stand-in server's certificate, for the names in stubs/hosts; the JVM that runs the app
# trusts it (see the surefire settings in pom.xml).
if [ ! -f "$target/stub-tls.p12" ]; then
    keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=stand-in" -ext "SAN=dns:www.google.com,dns:geo0.ggpht.com,dns:lh4.googleusercontent.com,dns:ditu.google.cn,dns:localhost" \
        -storetype PKCS12 -keystore "$target/stub-tls.p12" -storepass stand-in -keypass stand-in >/dev/null 2>&1
fi
