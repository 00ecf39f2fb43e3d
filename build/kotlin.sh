#!/bin/bash
# Compiles the Kotlin files (src/main/java and stubs/kotlinx) into OUT with the compiler of pom.xml's
# kotlin-maven-plugin, run from the local Maven repository (the Maven build has fetched it); the Java sources
# are read, not compiled, for the classes the Kotlin files use. check.sh and prune.py then compile Java against OUT.
#   build/kotlin.sh OUT CLASSPATH [R_SOURCES]
set -uo pipefail
cd "$(dirname "$0")/.."
out=${1:?usage: kotlin.sh OUT CLASSPATH [R_SOURCES]}; cp=$2; gen=${3:-target/generated-sources/r}
m2=${MAVEN_REPO:-$HOME/.m2/repository}
v=$(grep -A2 '<artifactId>kotlin-maven-plugin</artifactId>' pom.xml | sed -n 's|.*<version>\(.*\)</version>.*|\1|p' | head -1)
k=$m2/org/jetbrains/kotlin
kcp=$k/kotlin-compiler-embeddable/$v/kotlin-compiler-embeddable-$v.jar:$k/kotlin-stdlib/$v/kotlin-stdlib-$v.jar
kcp=$kcp:$k/kotlin-script-runtime/$v/kotlin-script-runtime-$v.jar:$k/kotlin-daemon-embeddable/$v/kotlin-daemon-embeddable-$v.jar
kcp=$kcp:$k/kotlin-build-tools-api/$v/kotlin-build-tools-api-$v.jar:$k/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar
kcp=$kcp:$(ls "$m2"/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/kotlinx-coroutines-core-jvm-*.jar | tail -1)
kcp=$kcp:$m2/org/jetbrains/annotations/13.0/annotations-13.0.jar
rm -rf "$out"; mkdir -p "$out"
java -Xmx2g -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 -nowarn \
    -cp "$cp" -d "$out" src/main/java stubs "$gen"
