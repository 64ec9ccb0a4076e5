-- Sites web des établissements : sites, pages, modèles de page et leurs zones, contenus
CREATE TABLE boticely_type_contenu (
  code  VARCHAR(4)   PRIMARY KEY,
  titre VARCHAR(100) NOT NULL
);
CREATE TABLE boticely_modele (
  id                 BIGSERIAL PRIMARY KEY,
  titre              VARCHAR(200) NOT NULL,
  creation_date      TIMESTAMP NOT NULL DEFAULT now(),
  modification_date  TIMESTAMP NOT NULL DEFAULT now(),
  createur_id        BIGINT,
  modificateur_id    BIGINT,
  auteur_creation_archive     VARCHAR(500),
  auteur_modification_archive VARCHAR(500)
);
CREATE TABLE boticely_zone (
  id                BIGSERIAL PRIMARY KEY,
  parent_id         BIGINT REFERENCES boticely_zone(id),
  modele_id         BIGINT NOT NULL REFERENCES boticely_modele(id) ON DELETE CASCADE,
  type_contenu_code VARCHAR(4) REFERENCES boticely_type_contenu(code),
  titre             VARCHAR(200),
  niveau            BIGINT NOT NULL DEFAULT 0,
  hauteur           BIGINT, largeur BIGINT, margin BIGINT, padding BIGINT,
  alignement        VARCHAR(20),
  ordre             BIGINT NOT NULL DEFAULT 1,
  verticale         BOOLEAN NOT NULL DEFAULT FALSE,
  creation_date     TIMESTAMP NOT NULL DEFAULT now(),
  modification_date TIMESTAMP NOT NULL DEFAULT now(),
  createur_id       BIGINT,
  modificateur_id   BIGINT,
  auteur_creation_archive     VARCHAR(500),
  auteur_modification_archive VARCHAR(500)
);
CREATE TABLE boticely_site (
  id                BIGSERIAL PRIMARY KEY,
  titre             VARCHAR(200) NOT NULL,
  description       VARCHAR(1000),
  actif             BOOLEAN NOT NULL DEFAULT FALSE,
  position_menu     VARCHAR(10) NOT NULL DEFAULT 'HAUT',
  avec_fil_ariane   BOOLEAN NOT NULL DEFAULT FALSE,
  avec_header       BOOLEAN NOT NULL DEFAULT FALSE,
  avec_footer       BOOLEAN NOT NULL DEFAULT FALSE,
  contenu_header    TEXT,
  contenu_footer    TEXT,
  publication_date  TIMESTAMP,
  creation_date     TIMESTAMP NOT NULL DEFAULT now(),
  modification_date TIMESTAMP NOT NULL DEFAULT now(),
  createur_id       BIGINT,
  modificateur_id   BIGINT,
  auteur_modification_archive VARCHAR(500)
);
-- les pages prennent leur identifiant dans la séquence des sites : droit_entite ne distingue les entités que par lui
CREATE TABLE boticely_page (
  id                BIGINT PRIMARY KEY DEFAULT nextval('boticely_site_id_seq'),
  parent_id         BIGINT REFERENCES boticely_page(id) ON DELETE CASCADE,
  site_id           BIGINT NOT NULL REFERENCES boticely_site(id) ON DELETE CASCADE,
  modele_id         BIGINT NOT NULL REFERENCES boticely_modele(id),
  titre             VARCHAR(200) NOT NULL,
  niveau            BIGINT NOT NULL DEFAULT 0,
  ordre             BIGINT NOT NULL DEFAULT 1,
  publiee           BOOLEAN NOT NULL DEFAULT FALSE,
  creation_date     TIMESTAMP NOT NULL DEFAULT now(),
  modification_date TIMESTAMP NOT NULL DEFAULT now(),
  createur_id       BIGINT,
  modificateur_id   BIGINT,
  auteur_creation_archive     VARCHAR(500),
  auteur_modification_archive VARCHAR(500)
);
CREATE TABLE boticely_contenu (
  id                BIGSERIAL PRIMARY KEY,
  page_id           BIGINT NOT NULL REFERENCES boticely_page(id) ON DELETE CASCADE,
  zone_id           BIGINT NOT NULL REFERENCES boticely_zone(id),
  type_contenu_code VARCHAR(4) REFERENCES boticely_type_contenu(code),
  contenu           TEXT,
  ordre             BIGINT NOT NULL DEFAULT 1,
  publie            BOOLEAN NOT NULL DEFAULT FALSE,
  version           BIGINT NOT NULL DEFAULT 1,
  creation_date     TIMESTAMP NOT NULL DEFAULT now(),
  modification_date TIMESTAMP NOT NULL DEFAULT now(),
  createur_id       BIGINT,
  modificateur_id   BIGINT,
  auteur_creation_archive     VARCHAR(500),
  auteur_modification_archive VARCHAR(500)
);
