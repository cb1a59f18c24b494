#!/usr/bin/env bash
# Starts the stand-in book server (stubs/) and the MIDlet in MicroEmulator's window, with the
# emulator's HTTP sent to the stand-in. Arguments go to the emulator (for example --device ...).
set -e
cd "$(dirname "$0")"
port=${BOOK_SERVER_PORT:-8765}
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -DincludeScope=runtime
java -Djava.awt.headless=true stubs/BookServer.java "$port" &
server=$!
trap 'kill $server' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "target/classes:target/stubs:$(cat target/cp.txt)" \
    org.microemu.app.Main "$@" MIDlet
