#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs onto the class path, links all resources with
# Debian's aapt into R classes and target/resources.ap_, tells Robolectric where they are, and stages
# the sources that compile (src/main/java and stubs/, less build/excluded-sources.txt).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar"

res_dirs=()
packages=(com.ixvatia.base com.ixvatia.imageselector com.ixvatia.markdown com.velnenor com.lxj.xpopup)
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$t/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
    done
    if [ -d "$dir/res" ]; then
      # aapt 1 is older than the AARs: four rewrites (see ../shared/BUILD.md)
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#android:lStar#android_lStar#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

mkdir -p "$t/lstar/values"
cat > "$t/lstar/values/lstar.xml" <<'XML'
<?xml version="1.0" encoding="utf-8"?>
<resources><attr name="android_lStar" format="float"/></resources>
XML

rm -rf "$t/r-gen" && mkdir -p "$t/r-gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" -S "$t/lstar" \
  "${assets[@]}" -I "$framework" -J "$t/r-gen" -F "$t/resources.ap_" --extra-packages "$extra"

mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.ixvatia.fenrarex
PROPS

# The stand-in for the missing native library nativec (stubs/native/nativec.c), built for this
# machine; the tests find it through java.library.path (pom.xml, surefire argLine).
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$t/native"
if [ ! -f "$t/native/libnativec.so" ] || [ "$base/stubs/native/nativec.c" -nt "$t/native/libnativec.so" ]; then
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$t/native/libnativec.so" "$base/stubs/native/nativec.c"
fi

# Stage the sources: everything but the files that do not compile yet.
staged="$t/staged-src"
rm -rf "$staged" && mkdir -p "$staged"
(cd "$base/src/main/java" && find . -type f) | sed 's#^\./##' \
  | grep -vxF -f <(grep -v '^#' "$base/build/excluded-sources.txt" | sed '/^$/d'; echo /dev/null) \
  | tar -C "$base/src/main/java" -cf - -T - | tar -C "$staged" -xf -
[ -d "$base/stubs" ] && (cd "$base/stubs" && find . -type f ! -path './native/*' | tar -cf - -T - | tar -C "$staged" -xf -)
cp -r "$t/r-gen/." "$staged/"
