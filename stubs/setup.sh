#!/usr/bin/env bash
# Stand-in setup: installs what the native stand-in needs (unixODBC, MariaDB Connector/ODBC,
# MariaDB where it is missing), starts MariaDB when it does not answer, and creates the test
# database and its user. Run as root; it asks nothing.
set -euo pipefail

DB=${DM_TEST_DB:-dmtest}
DB_USER=${DM_TEST_USER:-dmuser}
DB_PASSWORD=${DM_TEST_PASSWORD:-dmpass}

need=""
dpkg -s unixodbc-dev >/dev/null 2>&1 || need="$need unixodbc-dev"
dpkg -s odbc-mariadb >/dev/null 2>&1 || need="$need odbc-mariadb"
[ -x /usr/sbin/mariadbd ] || need="$need mariadb-server"
if [ -n "$need" ]; then
	export DEBIAN_FRONTEND=noninteractive
	apt-get update -q </dev/null
	apt-get install -y -q $need </dev/null
fi

if ! mariadb-admin -uroot ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
	start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
	for i in $(seq 1 60); do
		mariadb-admin -uroot ping >/dev/null 2>&1 && break
		sleep 1
	done
fi

mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB\`;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL PRIVILEGES ON \`$DB\`.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON \`$DB\`.* TO '$DB_USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
