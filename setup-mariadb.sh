#!/bin/bash
# Installs (when missing) and starts MariaDB, then creates the database, user and tables that config.yml names.
set -e
command -v mariadbd >/dev/null || { apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server; }
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS devplugin; CREATE USER IF NOT EXISTS devplugin@localhost IDENTIFIED BY 'devplugin'; GRANT ALL ON devplugin.* TO devplugin@localhost;"
mariadb devplugin < src/main/resources/schema.sql
