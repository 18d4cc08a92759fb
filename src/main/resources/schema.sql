CREATE TABLE IF NOT EXISTS uuid (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	uuid_upper_bits BIGINT NOT NULL,
	uuid_lower_bits BIGINT NOT NULL,
	name VARCHAR(16) NOT NULL,
	update_time DATETIME NOT NULL,
	UNIQUE (uuid_upper_bits, uuid_lower_bits)
);

CREATE TABLE IF NOT EXISTS uuid_history (
	uuid_id INT NOT NULL,
	name VARCHAR(16) NOT NULL,
	insert_time DATETIME NOT NULL,
	update_time DATETIME NOT NULL
);
