#!/usr/bin/env bash
# Starts one of the programs from the last build: ./run.sh <main class> [arguments]
# (build first with: mvn -q compile). Java options go in JAVA_OPTS.
top="$(cd "$(dirname "$0")" && pwd)"
exec java $JAVA_OPTS -cp "$top/target/classes:$(cat "$top/target/classpath.txt")" "$@"
