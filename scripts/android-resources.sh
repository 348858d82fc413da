#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, test-only ones into target/test-classes)
# and compiles the app's and the libraries' resources with Debian's aapt into R classes and resources.ap_.
# Called by Maven at generate-sources with the build directory; needs aapt, android-framework-res and unzip.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes"

unpack_jar() { # jar, destination
    unzip -qqo "$1" -x 'META-INF/*' 'module-info.class' -d "$2" 2> /dev/null || [ $? -eq 11 ] # 11: nothing to leave out
}

runtime=$(tr ':' '\n' < "$target/aars-runtime.txt")
res_args=()
packages=()
for aar in $(tr ':' '\n' < "$target/aars-test.txt"); do
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if grep -qxF "$aar" <<< "$runtime"; then
        dest=$target/classes
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            [ "$package" != androidx.recyclerview ] && packages+=("$package")
        fi
    else
        dest=$target/test-classes
    fi
    [ -f "$dir/classes.jar" ] && unpack_jar "$dir/classes.jar" "$dest"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unpack_jar "$jar" "$dest"
    done
done

# The app's resources, with public.xml completed: RecyclerView's pinned ids need every other type pinned too.
app_res=$target/app-res
rm -rf "$app_res"
cp -r "$base/src/main/res" "$app_res"
mv "$app_res/values/public.xml" "$target/public-pins.xml"
aapt_package() { # extra arguments
    aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
        -I "$framework" -A "$base/src/main/assets" -S "$app_res" "${res_args[@]}" "$@"
}
aapt_package -F "$target/probe.ap_"
{
    sed '/<\/resources>/d' "$target/public-pins.xml"
    id=4
    # the first resource of each type but attr and dimen, as "type name"
    aapt dump resources "$target/probe.ap_" | sed -n 's/^ *spec resource 0x[0-9a-f]* [^:]*:\([a-z]*\)\/\([^:]*\):.*/\1 \2/p' \
        | awk '!seen[$1]++' | grep -v -e '^attr ' -e '^dimen ' | while read -r type entry; do
        [ $id -eq 6 ] && id=7
        printf '    <public type="%s" name="%s" id="0x7f%02x0000"/>\n' "$type" "$entry" $id
        id=$((id + 1))
    done
    echo '</resources>'
} > "$app_res/values/public.xml"

mkdir -p "$target/generated-sources/aapt"
aapt_package -J "$target/generated-sources/aapt" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
