#!/bin/bash
# Compile check for everyone working in the tree at once: compiles every source file (no exclusions) into
# /tmp/chk-NAME and writes all javac errors to /tmp/chk-NAME/errors.txt. Needs the lead's target/ (AARs, classpath).
#   bash build/check.sh NAME
set -uo pipefail
cd "$(dirname "$0")/.."
name=${1:?usage: check.sh NAME}
out=/tmp/chk-$name
rm -rf "$out"; mkdir -p "$out/classes"
bash build/resources.sh "$out" > "$out/aapt.txt" 2>&1 || echo "aapt failed: see $out/aapt.txt"
cp=$(tr ':' '\n' < target/classpath.txt | grep '\.jar$' | tr '\n' ':')target/aar-classes
# the Kotlin files first (build/kotlin.sh; their errors in $out/kotlin.txt), then Java against their classes
bash build/kotlin.sh "$out/kotlin-classes" "$cp" "$out/generated-sources/r" > "$out/kotlin.txt" 2>&1 \
    || echo "Kotlin failed: see $out/kotlin.txt"
cp=$cp:$out/kotlin-classes
find src/main/java stubs "$out/generated-sources/r" -name '*.java' 2>/dev/null > "$out/sources.txt"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -proc:none -Xmaxerrs 100000 -J-Xmx6g \
    -cp "$cp" -d "$out/classes" @"$out/sources.txt" > "$out/errors.txt" 2>&1
echo "$(grep -c ': error:' "$out/errors.txt") errors in $(grep ': error:' "$out/errors.txt" | cut -d: -f1 | sort -u | wc -l) files; see $out/errors.txt"
